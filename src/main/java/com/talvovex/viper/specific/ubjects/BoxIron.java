/*
 * Builds an iron box as one dynamic Box2D body. The constructor passes the BOX_IRON_0 type to the
 * superclass, then calls chooseSpecificKind, which creates the body and its single fixture.
 * connectWithBody runs last. The fixture's density is twice the def's density_factor property;
 * friction is 0.3 and restitution is 0.2.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class BoxIron extends Ubject {

    // ========================================================================
    // CONSTANTS
    // ========================================================================

    public static final String  PROPERTIES_DENSITY_FACTOR = "density_factor";

    // ========================================================================
    // CONSTRUCTORS
    // ========================================================================

    public BoxIron(UbjectDef def, VisualMananger visualManager, World world) {
        super(UbjectType.BOX_IRON_0, def, visualManager, world);

        // This call must come before connectWithBody, because body is only assigned inside
        // chooseSpecificKind.
        chooseSpecificKind(this.def.specificKind);
        connectWithBody();
    }

    // ========================================================================
    // INHERITED METHODS
    // ========================================================================

    @Override
    public void chooseSpecificKind(int specificKind) {
        // The body is only created once
        if (body != null) {
            // Later calls return here, so the kind cannot be changed and no second body or fixture
            // is created after construction.
            return;
        }

        super.chooseSpecificKind(specificKind);

        visual = ResourceManager.boxIron;

        body = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle));
        // Density is 2 × density_factor. For example, a factor of 1.5 gives a density of 3.0.
        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(2.9f, 2.2f)
                , 2 * def.properties.get(PROPERTIES_DENSITY_FACTOR).getFloat() // density
                , 0.3f // frictional
                , 0.2f // restitution
                ));
    }

}
