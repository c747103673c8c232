/*
 * Builds single objects in a test world and steps it to check how each body acts. A box dropped on
 * each solid type comes to rest, while decorations let it fall through. A ball bounces, and a soft
 * body keeps its ring of 16 nodes around its centre. A light welds to a body beneath it, and a
 * hitable sun or moon scores on its last hit and then drops.
 */
package com.talvovex.viper.specific.ubjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;

/** Objects that are only bodies: what holds, what lets through, what bounces or gives way. */
public class BodiesTest {

	@Test
	public void solidObjectsHoldWhatFallsOnThemAndDecorationsDoNot() {
		UbjectType[] solid = { UbjectType.BOTTOM_0, UbjectType.GROUND_0, UbjectType.COLUMN_0,
				UbjectType.ROW_0, UbjectType.PLATFORM_0, UbjectType.ROCK_0 };
		for (UbjectType type : solid) {
			// Each type gets a fresh world, so no body from an earlier case is in the way.
			UbjectWorld w = new UbjectWorld();
			w.add(type, 0, 0);
			Body box = w.add(UbjectType.BOX_0, 0, 12).getBody();
			w.run(60);
			// Dropped from y 12, the box must stop above y 1, resting on the object instead of
			// falling past it.
			assertTrue(type.name(), box.getPosition().y > 1 && box.getPosition().y < 12);
		}
		for (UbjectType type : new UbjectType[] { UbjectType.DECORATION_0, UbjectType.INNER_TEXT_0 }) {
			UbjectWorld w = new UbjectWorld();
			w.add(type, 0, 0);
			Body box = w.add(UbjectType.BOX_0, 0, 5).getBody();
			w.run(60);
			// Nothing holds the box, so after 60 steps it is below -5.
			assertTrue(type.name(), box.getPosition().y < -5);
		}
	}

	@Test
	public void aBallBouncesOffTheGround() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.GROUND_0, 0, -5);
		Body ball = w.add(UbjectType.BALL_0, 0, 5).getBody();
		float up = 0;
		for (int i = 0; i < 40; i++) {
			w.run(1);
			// The highest upward speed over 40 steps shows a bounce; a body that only falls never
			// moves up.
			up = Math.max(up, ball.getLinearVelocity().y);
		}
		assertTrue(up > 3);
	}

	@Test
	public void aSoftBodyLandsAndKeepsItsRoundShape() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.GROUND_0, 0, -5);
		SoftBody soft = w.add(UbjectType.SOFT_BODY_0, 0, 5);
		w.run(90);
		Body centre = soft.getBody();
		assertTrue(centre.getPosition().y > -1 && centre.getPosition().y < 3);
		Array<Body> bodies = new Array<Body>();
		w.world.getBodies(bodies);
		int nodes = 0;
		for (Body b : bodies)
			if (b.getUserData() == soft && b != centre) {
				nodes++;
				float d = b.getPosition().dst(centre.getPosition());
				// Each outer node carries the soft body as user data and stays 2 to 4.5 units from
				// the centre, so the ring has neither collapsed nor spread.
				assertTrue(d > 2 && d < 4.5f);
			}
		assertEquals(16, nodes);
	}

	@Test
	public void aLightPlacedOnABodyIsWeldedToIt() {
		UbjectWorld w = new UbjectWorld();
		Body box = w.add(UbjectType.BOX_0, 0, 0).getBody();
		Light light = w.add(UbjectType.LIGHT_0, 0, 0);
		Light alone = w.add(UbjectType.LIGHT_0, 20, 0);
		w.run(20);
		// The welded light turns dynamic and falls with the box, while the light at (20, 0), with
		// no body under it, stays put.
		assertSame(BodyType.DynamicBody, light.getBody().getType());
		assertEquals(box.getPosition().y, light.getBody().getPosition().y, 0.1f);
		assertTrue(box.getPosition().y < -1);
		assertEquals(0, alone.getBody().getPosition().y, 0f);
	}

	@Test
	public void aHitableSunMoonScoresOnItsLastHitThenDrops() {
		UbjectWorld w = new UbjectWorld();
		SunMoon sun = w.add(UbjectType.SUNMOON_0, 0, 0, "hitable", "true", "num_hits", "2");
		SunMoon ghost = w.add(UbjectType.SUNMOON_0, 20, 0);
		final int[] scored = { 0 };
		sun.setOnScoring(new Runnable() {
			@Override
			public void run() {
				scored[0]++;
			}
		});
		// Without the hitable property the disc is a sensor, so bodies pass through it.
		assertTrue(w.bodyOf(ghost, 20, 0).getFixtureList().get(0).isSensor());
		Body disc = w.bodyOf(sun, 0, 0);
		sun.hit();
		w.run(20);
		// With num_hits 2, the first hit neither scores nor moves the disc.
		assertEquals(0, scored[0]);
		assertEquals(0, disc.getPosition().y, 0.5f);
		sun.hit();
		// The last hit scores at once, inside the hit call, and the disc then falls.
		assertEquals(1, scored[0]);
		w.run(30);
		assertTrue(disc.getPosition().y < -2);
		assertTrue(w.shows((Ubject) sun));
	}
}
