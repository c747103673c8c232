/*
 * Box2D contact listener that turns arrow hits into game effects on the owning PlayScreen.
 * beginContact and preSolve find which body carries an Arrow as user data, then branch on the
 * other body's user data type. World-changing work is not done inside the callback, since Box2D
 * locks the world during contact callbacks: tasks go on owner.pendingActions, welds on
 * owner.pendingWelds and bodies on owner.dirtyBodies. postSolve passes impact strength to any
 * Breakable, whether or not an arrow is involved. The queued Runnables keep this listener as owner
 * to reach the PlayScreen.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Arrow.ArrowSpecial;
import com.talvovex.viper.specific.ubjects.ArrowSpecialMaker;
import com.talvovex.viper.specific.ubjects.Balloon;
import com.talvovex.viper.specific.ubjects.Breakable;
import com.talvovex.viper.specific.ubjects.Ghost;
import com.talvovex.viper.specific.ubjects.Grass;
import com.talvovex.viper.specific.ubjects.HealthBox;
import com.talvovex.viper.specific.ubjects.ItemHelper;
import com.talvovex.viper.specific.ubjects.Rope;
import com.talvovex.viper.specific.ubjects.TNT;
import com.talvovex.viper.specific.ubjects.Teleport;
import com.talvovex.viper.specific.ubjects.Transporter;
import com.talvovex.viper.specific.ubjects.ViceShooter;

class ArrowContactListener3 implements ContactListener {
	final PlayScreen owner;

	ArrowContactListener3(PlayScreen owner) {
		this.owner = owner;
	}

	@Override
	public void beginContact(Contact contact) {
		Body body1 = contact.getFixtureA().getBody();
		Body body2 = contact.getFixtureB().getBody();
		Body bodyArrow = null;
		Body bodyVictim = null;
		// Fixture A's body is tried first, so when both bodies are arrows, body A is the arrow and
		// body B the victim.
		if (body1.getUserData() == null
				|| !(body1.getUserData() instanceof Arrow)) {
			if (body2.getUserData() == null
					|| !(body2.getUserData() instanceof Arrow)) {
				// No arrow in this contact
			} else {
				bodyArrow = body2;
				bodyVictim = body1;
			}
		} else {
			bodyArrow = body1;
			bodyVictim = body2;
		}

		if (bodyArrow == null // No arrow involve
		) {
			return;
		}

		// Only react when the contact body is the arrow's own body
		Arrow arrow = (Arrow) bodyArrow.getUserData();
		if (bodyArrow != arrow.getBody()) {
			return;
		}

		// Only the first matching type below acts; a victim with null or other user data queues
		// nothing.
		Object userData = bodyVictim.getUserData();

		if (userData instanceof Teleport) {
			// Teleport
			Vector2 target = bodyVictim.getPosition();
			Teleport tele = (Teleport) bodyVictim.getUserData();

			// The teleport body's position becomes the bow's destination, and the arrow is marked
			// in dirtyBodies.
			owner.pendingActions.add(new TeleportRunnable(this, tele, target));

			owner.dirtyBodies.add(bodyArrow);

		} else if (userData instanceof Transporter) {
			// Transport
			Transporter transporter = (Transporter) userData;

			owner.pendingActions.add(new TransportRunnable(this, transporter,
					bodyVictim, arrow));

		} else if (userData instanceof ViceShooter) {
			ArrowSpecial special = arrow.getArrowSpecial();

			owner.pendingActions.add(new ArrowShootTask(this, bodyVictim,
					special));

			owner.dirtyBodies.add(bodyArrow);

		} else if (userData instanceof Balloon) {

			Balloon balloon = (Balloon) userData;
			owner.pendingActions.add(new BalloonExplodeTask(this, balloon));

		} else if (userData instanceof ArrowSpecialMaker) {

			// Special arrow
			ArrowSpecialMaker maker = (ArrowSpecialMaker) bodyVictim
					.getUserData();

			owner.pendingActions.add(new ArrowSpecialSetupTask(this, arrow,
					maker));

		} else if (userData instanceof HealthBox) {
			// Vanish health box and repair cages

			HealthBox box = (HealthBox) userData;
			// The amount is read at contact time and carried into the task.
			float health = box.getAmount();

			owner.pendingActions.add(new HealthBoxRunnable(this, box, health));

		} else if (userData instanceof Ghost) {
			// Blur ghost

			Ghost ghost = (Ghost) userData;

			owner.pendingActions.add(new GhostBlurRunnable(this, ghost));
		} else if (userData instanceof ItemHelper) {

			ItemHelper item = (ItemHelper) userData;

			owner.pendingActions.add(new ItemPickupRunnable(this, item));

		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		Body body1 = contact.getFixtureA().getBody();
		Body body2 = contact.getFixtureB().getBody();
		Object obj1 = body1.getUserData();
		Object obj2 = body2.getUserData();
		// Each body is checked on its own, and each Breakable gets the normal impulse of the first
		// manifold point only, so two Breakables touching each other get the same value.
		if (obj1 instanceof Breakable) {
			((Breakable) obj1).breakIt(impulse.getNormalImpulses()[0]);
		}
		if (obj2 instanceof Breakable) {
			((Breakable) obj2).breakIt(impulse.getNormalImpulses()[0]);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		// preSolve is called on every step while the fixtures touch, so the checks below can fire
		// on several steps of one hit.
		Body arrowBody = null;
		Body sideBody = null;
		if (contact.getFixtureA().getBody().getUserData() != null
				&& contact.getFixtureA().getBody().getUserData() instanceof Arrow) {
			arrowBody = contact.getFixtureA().getBody();
			sideBody = contact.getFixtureB().getBody();
		} else if (contact.getFixtureB().getBody().getUserData() != null
				&& contact.getFixtureB().getBody().getUserData() instanceof Arrow) {
			arrowBody = contact.getFixtureB().getBody();
			sideBody = contact.getFixtureA().getBody();
		} else {
			// Nothing interesting about this
			return;
		}

		if (contact.isTouching()) {
			Arrow arrow = (Arrow) arrowBody.getUserData();
			Object sideObject = sideBody.getUserData();
			// headSpeed is the speed of the head point, so spin adds to it. Facing example: head
			// velocity at 350 degrees and body velocity at 10 give (350 - 10 + 540) % 360 - 180 =
			// -20, so the test passes; 10 and 100 give -90 and fail.
			float headSpeed = arrowBody.getLinearVelocityFromWorldPoint(
					arrow.getWorldHeadPosition()).len();
			// True when head velocity and body velocity point within 45 degrees of each other,
			// across the 0/360 wrap.
			boolean facingOK = Math.abs((owner.tmpPos.set(
					arrowBody.getLinearVelocityFromWorldPoint(arrow
							.getWorldHeadPosition())).angle()
					- arrowBody.getLinearVelocity().angle() + 540) % 360 - 180) < 45;

			if (sideBody.getUserData() != null
					&& sideBody.getUserData() instanceof Rope) {
				// A rope is cut only by a facing head at speed 5 or more, from an arrow that is
				// not stuck, whose joint is not already in unlockedJoints and not already cut by
				// this arrow. Storing the joint on the arrow stops later steps of the same contact
				// from adding the rope again.
				Rope rope = (Rope) sideBody.getUserData();

				// Dont collide
				contact.setEnabled(false);

				// We just want the rope cut as the tip arrow collided
				if (facingOK && headSpeed >= 5 && rope.mainJoint != arrow.cuttedMainJoint && !arrow.isSticked()
						&& !owner.unlockedJoints.contains(rope.mainJoint)) {
					arrow.cuttedMainJoint = rope.mainJoint;
					owner.dirtyBodies.add(sideBody);
				} else if (facingOK && headSpeed <= 5) {
					// A facing head at 5 or less collides normally; at exactly 5 this only happens
					// when the cut was refused by its other checks.
					contact.setEnabled(true);
				}
			} else if (facingOK) {
				// A FIRE arrow on TNT takes this branch before Breakable is checked; both branches
				// disable the contact.
				if (sideObject instanceof TNT
						&& arrow.getArrowSpecial() == ArrowSpecial.FIRE) {
					TNT tnt = (TNT) sideObject;

					owner.pendingActions.add(new ExplodeTntRunnable(this, tnt));

					owner.dirtyBodies.add(arrowBody);

					// Dont collide
					contact.setEnabled(false);

				} else if (sideObject instanceof Breakable) {
					// Break and dont collide
					Breakable breakable = (Breakable) sideObject;

					owner.pendingActions.add(new BreakRunnable(this, breakable));

					// The arrow passes through the broken object with half its velocity, e.g. a
					// speed of 20 becomes 10.
					contact.setEnabled(false);

					// Decrease arrow's impact
					arrowBody.setLinearVelocity(owner.tmpPos.set(
							arrowBody.getLinearVelocity()).mul(0.5f));
				} else if (headSpeed > 15
						&& (((Ubject) sideObject).getDetails().canStickIn)
						&& !arrow.isSticked()) {
					// Sticking needs head speed above 15, a target whose details allow it, and an
					// arrow not yet stuck; setting the flag first keeps later steps from queuing a
					// second weld.
					arrow.setSticked(true);

					owner.pendingWelds.add(new BodyPair(arrowBody, sideBody));

					// In grass the arrow keeps moving and spinning; on anything else it plays the
					// stick animation and is stopped.
					if (!(sideObject instanceof Grass)) {
						arrow.animationStick();

						// Stop arrows when it is stick on non-grass object
						arrowBody.setLinearVelocity(Vector2.Zero);
						arrowBody.setAngularVelocity(0);
					}

					// Anyway, don't push anything
					contact.setEnabled(false);

					// A FIRE arrow that sticks in grass also sets it alight.
					if (sideObject instanceof Grass
							&& arrow.getArrowSpecial() == ArrowSpecial.FIRE) {
						Grass grass = ((Grass) sideObject);

						owner.pendingActions.add(new StickBurnGrassRunnable(
								this, grass));
					}
				} else if (arrowBody.getLinearVelocity().len() > 10
						&& !((Ubject) sideObject).getDetails().canStickIn
						&& oldManifold.getPointCount() == 0) {
					// oldManifold has no points only on the first touching step, so the sound
					// plays once per hit, not every step.
					AudioManager.playSound(GameAssets.soundNonStick);
				} else if (sideObject instanceof Grass
						&& arrow.getArrowSpecial() == ArrowSpecial.FIRE) {
					Grass grass = (Grass) sideObject;

					// A FIRE arrow touching grass without sticking still burns it.
					owner.pendingActions.add(new BurnGrassRunnable(this, grass));
				}
			}
		}
	}
}
