/*
 * Tests moving parts and force fields in an UbjectWorld: springs, balances, hinged doors,
 * triggers, windmill arms, magnets, the gravity inverser, ghosts and animals. Each test places
 * objects with chosen properties, steps the world a set number of 0.03 s steps and checks angles,
 * velocities or positions. Parts that are separate bodies are found with bodyOf, which picks the
 * object's body nearest a given point.
 */
package com.talvovex.viper.specific.ubjects;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.talvovex.viper.specific.UbjectType;

/** Objects with moving parts or forces of their own. */
public class MechanismsTest {

	@Test
	public void aSpringThrowsBackWhatFallsOnIt() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.SPRING_0, 0, 0);
		Body box = w.add(UbjectType.BOX_0, 0, 10).getBody();
		float up = 0;
		for (int i = 0; i < 60; i++) {
			w.run(1);
			// Falling speed is negative, so a peak above 3 over 60 steps can only come from the
			// box being thrown back up.
			up = Math.max(up, box.getLinearVelocity().y);
		}
		assertTrue(up > 3);
	}

	@Test
	public void aBalanceTipsUnderAWeightAsFarAsItsLimit() {
		UbjectWorld w = new UbjectWorld();
		Balance balance = w.add(UbjectType.BALANCE_0, 0, 0);
		w.add(UbjectType.BOX_IRON_0, 6, 5);
		w.run(60);
		// The body nearest (0, 1) is taken as the balance's beam; the iron box at x 6 must tip it
		// to an angle between −0.3 and −0.8.
		float angle = w.bodyOf(balance, 0, 1).getAngle();
		assertTrue(angle < -0.3f);
		assertTrue(angle > -0.8f);
	}

	@Test
	public void hingedDoorAndLightKeeperSwingWithinTheirLimits() {
		UbjectWorld w = new UbjectWorld();
		Door door = w.add(UbjectType.DOOR_0, 0, 0, "do_not_set_door_x", "7.7");
		LightKeeper keeper = w.add(UbjectType.LIGHT_KEEPER_0, 30, 0);
		// The door leaf is the body near x 7.7, where do_not_set_door_x puts it; the keeper body
		// is pushed right at 30 to make it swing.
		Body keeperBody = w.bodyOf(keeper, 30, 0), leaf = w.bodyOf(door, 7.7f, 0);
		keeperBody.setLinearVelocity(30, 0);
		float keeperAngle = 0;
		for (int i = 0; i < 60; i++) {
			w.run(1);
			keeperAngle = Math.max(keeperAngle, Math.abs(keeperBody.getAngle()));
		}
		// The door is left alone and settles near −0.785 rad, while the keeper's largest swing
		// must stay between 0.3 and 0.83 rad.
		assertEquals(-0.785f, leaf.getAngle(), 0.05f);
		assertTrue(keeperAngle > 0.3f);
		assertTrue(keeperAngle < 0.83f);
	}

	@Test
	public void aTriggerBarSwungToItsOpenSideOpensItsDoor() throws Exception {
		UbjectWorld w = new UbjectWorld();
		// Both triggers have their other part at x 10; the second sits at y 40 and starts with its
		// door open because door_init_close is false.
		Trigger closed = w.add(UbjectType.TRIGGER_0, 0, 0, "do_not_set_other_x", "10");
		Trigger open = w.add(UbjectType.TRIGGER_0, 0, 40, "do_not_set_other_x", "10",
				"do_not_set_other_y", "40", "door_init_close", "false");
		// The two leaves of the closed trigger's door are the bodies nearest x 14.5 and x 15.5.
		Body leftLeaf = w.bodyOf(closed, 14.5f, 0), rightLeaf = w.bodyOf(closed, 15.5f, 0);
		Body openLeaf = w.bodyOf(open, 14.5f, 40);
		w.run(60);
		assertEquals(0, leftLeaf.getAngle(), 0.05f);
		assertEquals(0, rightLeaf.getAngle(), 0.05f);
		// The door that starts open already has a leaf turned past −1 rad after 60 steps, while
		// the closed door's leaves stay at 0.
		assertTrue(openLeaf.getAngle() < -1);

		// The bar shares its position with the base, so it is taken by name.
		Field bar = Trigger.class.getDeclaredField("bar");
		bar.setAccessible(true);
		((Body) bar.get(closed)).setAngularVelocity(-10);
		w.run(100);
		assertTrue(leftLeaf.getAngle() < -1);
		assertTrue(rightLeaf.getAngle() > 1);
	}

	@Test
	public void wildmillArmsTurnAtTheirSpeed() {
		UbjectWorld w = new UbjectWorld();
		Wildmill mill = w.add(UbjectType.WILDMILL_0, 0, 0, "rotate_speed", "2");
		w.run(10);
		// rotate_speed 2 over 10 steps of 0.03 s turns the arms 2 × 0.3 = 0.6 rad, while the
		// mill's own body does not turn.
		assertEquals(0.6f, mill.getArmsBody().getAngle(), 0.01f);
		assertEquals(0, mill.getBody().getAngle(), 0f);
	}

	@Test
	public void aMagnetPullsLooseArrowsAndIronBoxesInItsRadius() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.MAGNET_0, 0, 0, "radius", "8", "force", "50");
		// Only the iron box at x 6 lies within radius 8; the wooden box is near but not iron, and
		// the iron box at x 20 is outside.
		Body iron = w.add(UbjectType.BOX_IRON_0, 6, 0).getBody();
		Body wood = w.add(UbjectType.BOX_0, -6, 0).getBody();
		Body farIron = w.add(UbjectType.BOX_IRON_0, 20, 0).getBody();
		Arrow arrow = new Arrow(w.visuals, w.world, 0, -5, 0);
		w.run(5);
		assertTrue(iron.getLinearVelocity().x < -0.1f);
		assertEquals(0, wood.getLinearVelocity().x, 0.001f);
		assertEquals(0, farIron.getLinearVelocity().x, 0.001f);
		// The loose arrow 5 below the magnet must move upward against gravity within 5 steps.
		assertTrue(arrow.getBody().getLinearVelocity().y > 0);
	}

	@Test
	public void gravityFollowsTheGravityInverserAngle() {
		UbjectWorld w = new UbjectWorld();
		GravityInverse inverse = w.add(UbjectType.GRAVITY_INVERSE_0, 0, 0);
		w.run(1);
		assertEquals(-10, w.world.getGravity().y, 0.1f);
		// Turning the inverser by about π must flip the world's gravity from −10 to +10 on the
		// next step.
		inverse.getBody().setTransform(0, 0, 3.14f);
		w.run(1);
		assertEquals(10, w.world.getGravity().y, 0.1f);
	}

	@Test
	public void aGhostLetsThingsThroughThenBlocksThemInTurn() {
		UbjectWorld w = new UbjectWorld();
		Ghost ghost = w.add(UbjectType.GHOST_0, 0, 0, "pass_duration", "1", "unpass_duration", "2");
		assertTrue(ghost.isPass());
		assertTrue(ghost.getBody().getFixtureList().get(0).isSensor());
		// With pass_duration 1, 34 steps are 1.02 s, so the ghost has just turned solid; 60 more
		// reach 2.82 s, still inside the 2 s unpass span, and 7 more reach 3.03 s, when passing
		// starts again.
		w.run(34);
		assertFalse(ghost.isPass());
		assertFalse(ghost.getBody().getFixtureList().get(0).isSensor());
		w.run(60);
		assertFalse(ghost.isPass());
		w.run(7);
		assertTrue(ghost.isPass());
	}

	@Test
	public void anAnimalStandsStillUntilHitThenRunsTheWayItFaces() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.GROUND_0, 0, -5.9f);
		Animal right = w.add(UbjectType.ANIMAL_0, 0, 0.1f);
		Animal left = w.add(UbjectType.ANIMAL_0, -30, 0.1f, "is_flip", "true");
		// Left standing for 20 steps on the ground, the animal must not drift from x 0.
		w.run(20);
		assertEquals(0, right.getBody().getPosition().x, 0.1f);
		right.run();
		left.run();
		// After run, the unflipped animal must move right past x 1 and the is_flip one left past x
		// −31.
		w.run(30);
		assertTrue(right.getBody().getPosition().x > 1);
		assertTrue(left.getBody().getPosition().x < -31);
	}
}
