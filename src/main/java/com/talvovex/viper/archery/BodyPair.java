/*
 * A plain mutable holder that pairs two Box2D bodies in public fields set by the constructor.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.physics.box2d.Body;

public class BodyPair {
    public BodyPair(Body bodyA, Body bodyB) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
    }
    public Body bodyA;
    public Body bodyB;
}
