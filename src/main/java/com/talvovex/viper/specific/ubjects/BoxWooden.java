/*
 * Builds a wooden box as one dynamic Box2D body. The constructor passes the BOX_0 type to the
 * superclass, creates the body in chooseSpecificKind and then calls connectWithBody. The fixture's
 * density is 0.4 × the def's density_factor property, so at the same factor it is one fifth of the
 * iron box's density (2 ÷ 0.4 = 5).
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

public class BoxWooden extends Ubject {

    // ========================================================================
    // CONSTANTS
    // ========================================================================

    public static final String  PROPERTIES_DENSITY_FACTOR = "density_factor";

    // ========================================================================
    // CONSTRUCTORS
    // ========================================================================

    public BoxWooden(UbjectDef def, VisualMananger visualManager, World world) {
        super(UbjectType.BOX_0, def, visualManager, world);

        // body is assigned here, so this call has to run before connectWithBody.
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
            // Once a body exists, later calls do nothing, so the first kind passed in is the one
            // that stays.
            return;
        }

        super.chooseSpecificKind(specificKind);

        visual = ResourceManager.box;

        body = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle));
        // Density is 0.4 × density_factor. For example, a factor of 1.0 gives 0.4, and a factor of
        // 2.5 gives 1.0.
        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(2.6f, 2.0f)
                , 0.4f * def.properties.get(PROPERTIES_DENSITY_FACTOR).getFloat() // density
                , 0.3f // frictional
                , 0.2f // restitution
                ));
    }

}
