/*
 * Ball is a dynamic circular physics object whose density factor, friction and restitution come
 * from the definition's properties. The constructor first calls the three getters so that the
 * cache fields hold the property values. It then calls chooseSpecificKind, which builds the body
 * and fixture from those cached values, and finally connectWithBody. If the getters ran after the
 * body was built, the fixture would be created with the field defaults (1, 1, 0).
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Ball extends Ubject {

    public static final String PROPERTIES_DENSITY_FACTOR = "density_factor";
    public static final String PROPERTIES_FRICTION = "friction";
    public static final String PROPERTIES_RESTITUTION = "restitution";

    /**
     * These defaults reach the fixture only if chooseSpecificKind runs before the getters have
     * filled the caches.
     */
    private float cache_densityFactor = 1;
    private float cache_friction = 1;
    private float cache_restitution = 0;

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Constructors
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public Ball(UbjectDef def, VisualMananger manager, World world) {
        super(UbjectType.BALL_0, def, manager, world);

        // The getters are called for their side effect of filling the caches that the fixture is
        // built from below.
        getDensityFactor();
        getFriction();
        getRestitution();

        this.chooseSpecificKind(this.def.specificKind);
        this.connectWithBody();
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods: Override
    // // // // // // // // // // // // // // // // // // // // // // // // //

    @Override
    public void chooseSpecificKind(int specificKind) {
        // Once a body exists, repeated calls return early, so a Ball never gets a second body.
        if (body != null)
            return;

        super.chooseSpecificKind(specificKind);

        visual = ResourceManager.ball;

        body = world.createBody(Factory.getBodyDef(BodyDef.BodyType.DynamicBody, def.x, def.y, def.angle));
        // Density is scaled from 0.1, so a density_factor of 2 gives a density of 0.2.
        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(2.7f), 0.1f * cache_densityFactor, cache_friction, cache_restitution));
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public float getDensityFactor() {
        // Each getter rereads the property and overwrites the cache; a later change reaches only
        // the cache, not the fixture that already exists.
        cache_densityFactor = def.properties.get(PROPERTIES_DENSITY_FACTOR).getFloat();
        return cache_densityFactor;
    }

    public float getFriction() {
        cache_friction = def.properties.get(PROPERTIES_FRICTION).getFloat();
        return cache_friction;
    }

    public float getRestitution() {
        cache_restitution = def.properties.get(PROPERTIES_RESTITUTION).getFloat();
        return cache_restitution;
    }

}
