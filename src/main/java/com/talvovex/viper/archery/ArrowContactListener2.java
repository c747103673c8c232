/*
 * Box2D contact listener that acts only in preSolve, and only when one body carries an Arrow
 * touching head-first. A hit fruit is queued as a StickFruitRunnable on scene.pendingActions. A
 * bow appearance not yet collected is collected at once and passed through. An object that allows
 * sticking, hit faster than 15, freezes the arrow and is queued on scene.stickQueue. GameScene
 * drains both queues after world.step, because Box2D forbids changing the world inside its
 * callbacks.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.BowAppearance;
import com.talvovex.viper.specific.ubjects.Fruit;

class ArrowContactListener2 implements ContactListener {
	final GameScene scene;

	ArrowContactListener2(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void beginContact(Contact contact) {
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		// Fixture A is tried first; when it holds no Arrow, B is tried and other becomes A's body,
		// with arrow left null if neither body is an arrow.
		Body arrow = contact.getFixtureA().getBody();
		Body other = contact.getFixtureB().getBody();
		if (arrow.getUserData() == null
				|| !(arrow.getUserData() instanceof Arrow)) {
			if (contact.getFixtureB().getBody().getUserData() != null
					&& contact.getFixtureB().getBody().getUserData() instanceof Arrow) {
				arrow = contact.getFixtureB().getBody();
			} else {
				arrow = null;
			}
			other = contact.getFixtureA().getBody();
		}

		// now, we just concerned about arrows

		if (arrow != null && contact.isTouching()) {

			Arrow arrowObj = (Arrow) arrow.getUserData();
			Object otherObj = other.getUserData();

			// get point of impact
			float speed = arrow.getLinearVelocityFromWorldPoint(
					arrowObj.getWorldHeadPosition()).len();

			// True when the head velocity is within 45 degrees of the body's linear velocity,
			// meaning the arrow hits head-first. touchPoint is borrowed as a scratch vector.
			boolean headFirst = (Math.abs((scene.touchPoint
					.set(arrow.getLinearVelocityFromWorldPoint(arrowObj
							.getWorldHeadPosition())).angle()
					- arrow.getLinearVelocity().angle() + 540) % 360 - 180) < 45);

			// no angle, no interaction
			if (headFirst) {

				// an arrow hitting a fruit carries it, the sticking is done
				// after the world step
				if (otherObj instanceof Fruit) {
					Fruit fruit = (Fruit) otherObj;
					// The contact stays enabled and this can be queued on several steps while
					// touching, so the runnable rechecks both objects when it runs.
					scene.pendingActions.add(new StickFruitRunnable(this,
							fruit, arrowObj));
				} else if (otherObj instanceof BowAppearance) {
					BowAppearance bowAppearance = (BowAppearance) otherObj;
					if (!bowAppearance.isGetted()) {
						bowAppearance.setGetted();
						int index = bowAppearance.getBowAppearanceIndex();
						scene.bow.changeBowAppearance(index);
						Config.saveBowAppearanceIndex(index);
						bowAppearance.vanish();
					}
					// Disabling lets the arrow pass through the bow appearance instead of bouncing
					// off it.
					contact.setEnabled(false);
				} else if (speed > 15
						&& (((Ubject) otherObj).getDetails().canStickIn)) {
					if (!arrowObj.isSticked()) {
						arrowObj.setSticked(true);
						// Arrow first, target second: GameScene reads the Arrow from the first
						// body and welds in this order.
						scene.stickQueue.add(new BodyPair(arrow, other));
						arrowObj.animationStick();
						arrow.setLinearVelocity(Vector2.Zero);
						arrow.setAngularVelocity(0);
						contact.setEnabled(false);
					}
				}

			}

		}

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
