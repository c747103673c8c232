/*
 * Deferred teleport: fires the teleport, moves the bow body to the position captured at contact
 * time with its angle kept, then makes the bow dynamic or kinematic as the teleport asks.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.talvovex.viper.specific.ubjects.Teleport;

class TeleportRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final Teleport teleport;
	private final Vector2 target;

	TeleportRunnable(ArrowContactListener3 owner, Teleport teleport,
			Vector2 target) {
		this.owner = owner;
		this.teleport = teleport;
		this.target = target;
	}

	@Override
	public void run() {
		teleport.teleport();
		owner.owner.bow.getBody().setTransform(target,
				owner.owner.bow.getBody().getAngle());
		if (teleport.isMakeBowDynamic()) {
			owner.owner.bow.getBody().setType(BodyType.DynamicBody);
		} else {
			// A kinematic body keeps its velocity, so both velocities are zeroed to leave the bow
			// at rest.
			owner.owner.bow.getBody().setType(BodyType.KinematicBody);
			owner.owner.bow.getBody().setLinearVelocity(Vector2.Zero);
			owner.owner.bow.getBody().setAngularVelocity(0);
		}
	}
}
