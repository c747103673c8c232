/*
 * Bottom is an invisible, immovable floor: a static body with a box fixture, no visual, and a draw
 * that renders nothing. The constructor builds the body through chooseSpecificKind and then
 * connects it, just as the other objects do.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Bottom extends Ubject {

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Constructors
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public Bottom(UbjectDef def, VisualMananger manager, World world) {
        super(UbjectType.BOTTOM_0, def, manager, world);

        this.chooseSpecificKind(this.def.specificKind);
        this.connectWithBody();
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods: Override
    // // // // // // // // // // // // // // // // // // // // // // // // //

    @Override
    public void chooseSpecificKind(int specificKind) {
        // Returns early once a body exists, so a second call creates no duplicate floor.
        if (body != null)
            return;

        super.chooseSpecificKind(specificKind);

        // There is no visual, which is why draw is overridden below and never calls super.draw.
        visual = null;

        body = world.createBody(Factory.getBodyDef(BodyDef.BodyType.StaticBody, def.x, def.y, def.angle));
        // Box2D gives static bodies no mass, so the density of 0 has no effect; friction 1 and
        // restitution 0 make objects on it grip without bouncing.
        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(150f, 2f), 0, 1, 0));
    }

    /**
     * Skipping super.draw keeps the null visual from ever being drawn.
     */
    @Override
    public void draw(SpriteBatch batch) {
        // Draw nothing
    }
}
