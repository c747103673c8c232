/*
 * Tests objects an arrow goes through: pickups, transporters and vice shooters. Arrows are built
 * directly, and the pickups, transporters and shooters are driven by calling vanish, transport and
 * shoot. The world is then stepped to check bodies, velocities and what is still on show.
 */
package com.talvovex.viper.specific.ubjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;

/** Objects the arrow passes through and uses up: pickups, transporters, shooters. */
public class PickupsTest {

	@Test
	public void pickupsLetTheArrowThroughThenFadeAwayWhenTaken() {
		UbjectWorld w = new UbjectWorld();
		ItemHelper item = w.add(UbjectType.ITEM_HELPER_0, 0, 0);
		HealthBox health = w.add(UbjectType.HEALTH_BOX_0, 10, 0);
		ArrowSpecialMaker fire = w.add(UbjectType.FIRE_MAKER_0, 20, 0);
		// Kind 1 of the same type makes a LIGHT arrow maker instead of a FIRE one.
		ArrowSpecialMaker light = w.add(UbjectType.FIRE_MAKER_0, 1, 30, 0);
		assertSame(Arrow.ArrowSpecial.FIRE, fire.getArrowSpecial());
		assertSame(Arrow.ArrowSpecial.LIGHT, light.getArrowSpecial());
		Arrow arrow = new Arrow(w.visuals, w.world, -5, 0, 0);
		// Without gravity the arrow keeps y 0 and crosses all four pickups: 30 steps at 40 per
		// second carry it about 36, to near x 31, past the last one at x 30.
		arrow.getBody().setGravityScale(0);
		arrow.getBody().setLinearVelocity(40, 0);
		arrow.getTailBody().setGravityScale(0);
		w.run(30);
		assertTrue(arrow.getBody().getPosition().x > 22);

		// Vanishing removes the body on the next step, but each object stays on show while it
		// fades; 28 more steps end the fade.
		item.vanish();
		health.vanish();
		fire.vanish();
		w.run(1);
		for (Ubject u : new Ubject[] { item, health, fire }) {
			assertNull(u.getBody());
			assertTrue(w.shows(u));
		}
		w.run(28);
		for (Ubject u : new Ubject[] { item, health, fire })
			assertFalse(w.shows(u));
	}

	@Test
	public void aTransporterSendsAnArrowOutOfItsOtherEndOnce() {
		UbjectWorld w = new UbjectWorld();
		Transporter keep = w.add(UbjectType.TRANSPORTER_0, 0, 0, "do_not_set_other_x", "30",
				"do_not_set_other_y", "10");
		Transporter turn = w.add(UbjectType.TRANSPORTER_0, 1, 0, 40, "do_not_set_other_x", "30",
				"do_not_set_other_y", "50", "do_not_set_other_angle", "1.57",
				"increase_force_factor", "2");
		Arrow a = new Arrow(w.visuals, w.world, 0, 0, 0.5f);
		a.getBody().setLinearVelocity(10, 0);
		// Transported from its own body, the arrow comes out at the other end (30, 10) with its
		// angle and velocity unchanged.
		keep.transport(keep.getBody(), a);
		assertEquals(new Vector2(30, 10), a.getBody().getPosition());
		assertEquals(0.5f, a.getBody().getAngle(), 0.001f);
		assertEquals(new Vector2(10, 0), a.getBody().getLinearVelocity());
		w.run(5);
		// Sent from the other end after it has moved on, the arrow is not returned to the start,
		// so it stays beyond x 30.
		keep.transport(w.bodyOf(keep, 30, 10), a);
		assertTrue(a.getBody().getPosition().x > 30);

		Arrow b = new Arrow(w.visuals, w.world, 0, 40, 0);
		b.getBody().setLinearVelocity(10, 0);
		// The turning transporter rotates the velocity by 1.57 rad and doubles it with
		// increase_force_factor 2, so (10, 0) becomes about (0, 20).
		turn.transport(turn.getBody(), b);
		assertEquals(30, b.getBody().getPosition().x, 0.001f);
		assertEquals(0, b.getBody().getLinearVelocity().x, 0.1f);
		assertEquals(20, b.getBody().getLinearVelocity().y, 0.1f);
	}

	@Test
	public void aViceShooterShootsOnceAlongItsAngleThenFades() {
		UbjectWorld w = new UbjectWorld();
		ViceShooter one = w.add(UbjectType.VICE_SHOOTER_0, 0, 0, "fire_force", "10");
		ViceShooter two = w.add(UbjectType.VICE_SHOOTER_0, 1, 0, 40, "fire_force", "10");
		// With fire_force 10 the shot leaves faster than 10 along the shooter's angle and carries
		// the given special.
		Arrow shot = one.shoot(Arrow.ArrowSpecial.FIRE, null);
		assertTrue(shot.getBody().getLinearVelocity().x > 10);
		assertSame(Arrow.ArrowSpecial.FIRE, shot.getArrowSpecial());
		// A second shoot returns null, so each shooter fires once.
		assertNull(one.shoot(Arrow.ArrowSpecial.NONE, null));
		// Kind 1 puts two arrows at y 40, the returned one and another that must go left faster
		// than 10.
		Body forward = two.shoot(Arrow.ArrowSpecial.NONE, null).getBody();
		int arrows = 0;
		for (Ubject u : w.visuals.getAllInOrder())
			if (u instanceof Arrow && u.getBody().getPosition().y > 30) {
				arrows++;
				if (u.getBody() != forward)
					assertTrue(u.getBody().getLinearVelocity().x < -10);
			}
		assertEquals(2, arrows);
		// The shooter loses its body on the next step and leaves the visual list within 28 more.
		w.run(1);
		assertNull(one.getBody());
		w.run(28);
		assertFalse(w.shows(one));
	}
}
