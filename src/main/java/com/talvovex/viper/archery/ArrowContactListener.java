/*
 * Decides during each Box2D pre-solve what an arrow does on contact, and queues any change to
 * bodies for ArcheryScreen.update to apply after the step. Fruit hits become StickFruitTask
 * entries in pendingActions. Bow appearance pickups are applied at once and let the arrow through.
 * Fast head-first hits on objects that allow sticking become BodyPair entries in pendingJoints.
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

class ArrowContactListener implements ContactListener {

	final ArcheryScreen screen;

	ArrowContactListener(ArcheryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void beginContact(Contact contact) {
		// NO-OP
	}

	@Override
	public void endContact(Contact contact) {
		// NO-OP
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		// NO-OP
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		Body arrow = contact.getFixtureA().getBody();
		Body target = contact.getFixtureB().getBody();
		if (arrow.getUserData() == null || !(arrow.getUserData() instanceof Arrow)) {
			arrow = contact.getFixtureB().getBody().getUserData() != null && (contact.getFixtureB().getBody().getUserData() instanceof Arrow) ? contact.getFixtureB().getBody() : null;
			target = contact.getFixtureA().getBody();
		}

		if (arrow == null || !contact.isTouching()) {
			return;
		}

		Arrow arrowInstance = (Arrow) arrow.getUserData();
		Object targetObject = target.getUserData();
		// Speed is measured at the arrow head, so it includes spin as well as travel.
		float arrowSpeed = arrow.getLinearVelocityFromWorldPoint(arrowInstance.getWorldHeadPosition()).len();

		float headAngle = screen.touchPoint.set(arrow.getLinearVelocityFromWorldPoint(arrowInstance.getWorldHeadPosition())).angle();
		// Head-first means the head's velocity direction is within 45 degrees of the body's. The
		// difference is folded into -180..180, so 10 and 350 degrees differ by 20 and count.
		boolean headFirst = Math.abs((headAngle - arrow.getLinearVelocity().angle() + 540) % 360 - 180) < 45f;
		if (headFirst) {
			if (targetObject instanceof Fruit) {
				Fruit fruit = (Fruit) targetObject;
				screen.pendingActions.add(new StickFruitTask(this, fruit, arrowInstance));
			} else if (targetObject instanceof BowAppearance) {
				BowAppearance bowAppearance = (BowAppearance) targetObject;
				// Each appearance is collected only once; the choice is applied to the bow and
				// saved.
				if (!bowAppearance.isGetted()) {
					bowAppearance.setGetted();
					int index = bowAppearance.getBowAppearanceIndex();
					screen.bow.changeBowAppearance(index);
					Config.saveBowAppearanceIndex(index);
					bowAppearance.vanish();
				}
				// Let the arrow pass through
				contact.setEnabled(false);
			} else if (arrowSpeed > 15f) {
				if (((Ubject) targetObject).getDetails().canStickIn) {
					// The sticked flag stops another contact from queuing a second weld. The arrow
					// is halted and the contact disabled so it does not bounce before the weld is
					// made.
					if (!arrowInstance.isSticked()) {
						arrowInstance.setSticked(true);
						screen.pendingJoints.add(new BodyPair(arrow, target));
						arrowInstance.animationStick();
						arrow.setLinearVelocity(Vector2.Zero);
						arrow.setAngularVelocity(0f);
						contact.setEnabled(false);
					}
				}
			}
		}
	}
}
