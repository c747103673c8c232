/*
 * Runnable that, when run, takes the ViceShooter stored as a Box2D body's user data, makes it
 * shoot with the given arrow special and the owner's ray handler, and stores the returned arrow as
 * the owner's flying arrow.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.physics.box2d.Body;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.ViceShooter;

class ArrowShootTask implements Runnable {
    final ArrowContactListener3 outer;

    private final Body body;
    private final Arrow.ArrowSpecial special;

    ArrowShootTask(ArrowContactListener3 outer, Body body, Arrow.ArrowSpecial special) {
        super();
        this.outer = outer;
        this.body = body;
        this.special = special;
    }

    @Override
    public void run() {
        // The body's user data must be a ViceShooter, or the cast throws ClassCastException when
        // the task runs.
        final ViceShooter shooter = (ViceShooter) body.getUserData();
        this.outer.owner.flyingArrow = shooter.shoot(special,
                this.outer.owner.rayHandler);
    }
}
