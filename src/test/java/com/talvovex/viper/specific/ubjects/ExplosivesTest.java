/*
 * Builds TNT, bricks, grass, balloons and breakables in an UbjectWorld, sets them off with a
 * welded fire arrow or a direct call, steps the world and checks which bodies are gone, pushed or
 * turned into sensors. Removal is checked in two stages: the body is null soon after, while shows
 * stays true until a later run drops the object from the visual list.
 */
package com.talvovex.viper.specific.ubjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.talvovex.viper.specific.UbjectType;

/** TNT, the brick it breaks, grass that burns, the balloon that pops and what breaks on a hit. */
public class ExplosivesTest {

	@Test
	public void aFireArrowStuckInTntBlowsItUpPushingBodiesAndBreakingBricks() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.GROUND_0, 0, -5);
		// TNT at (0, 1) with radius 10: the box at x 6 and the brick at x −6 lie inside it, while
		// the box at x 20 lies outside.
		TNT tnt = w.add(UbjectType.TNT_0, 0, 1, "radius", "10", "explode_force", "10");
		BoxWooden near = w.add(UbjectType.BOX_0, 6, 0);
		BoxWooden far = w.add(UbjectType.BOX_0, 20, 0);
		Brick brick = w.add(UbjectType.BRICK_0, -6, 1.5f);
		w.run(10);
		// Angle −1.57 points the arrow down onto the TNT below it, and the weld at its head holds
		// it there as a stuck arrow would be held.
		Arrow arrow = new Arrow(w.visuals, w.world, 0, 5, -1.57f);
		arrow.setArrowSpecial(Arrow.ArrowSpecial.FIRE);
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(tnt.getBody(), arrow.getBody(), arrow.getWorldHeadPosition());
		w.world.createJoint(weld);
		arrow.setSticked(true);
		w.run(2);

		assertNull(tnt.getBody());
		assertTrue(near.getBody().getLinearVelocity().x > 1);
		// The far box is out of the radius and must stay still.
		assertEquals(0, far.getBody().getLinearVelocity().x, 0.01f);
		Body brickBody = brick.getBody();
		assertEquals(0, brickBody.getJointList().size);
		// A broken brick loses its joints and its fixture turns into a sensor, so other bodies
		// pass through it.
		assertTrue(brickBody.getFixtureList().get(0).isSensor());
		w.run(20);
		assertFalse(w.shows(tnt));
	}

	@Test
	public void burningGrassSpreadsToGrassItTouchesSetsOffTntAndBurnsAway() {
		UbjectWorld w = new UbjectWorld();
		w.add(UbjectType.GROUND_0, 0, -5);
		Grass first = w.add(UbjectType.GRASS_0, 0, 0.1f);
		Grass second = w.add(UbjectType.GRASS_0, 6.4f, 0.1f);
		// The grass at 0 and 6.4 and the TNT at 11.6 stand in a row along the ground; the grass at
		// −20 is far from them and is lit only by the arrow welded to it.
		TNT tnt = w.add(UbjectType.TNT_0, 11.6f, 1, "radius", "5");
		Grass welded = w.add(UbjectType.GRASS_0, -20, 0.1f);
		w.run(10);
		// Only the first grass is set alight by a call; the rest must catch fire through contact
		// or through the arrow.
		first.burn(null);
		Arrow arrow = new Arrow(w.visuals, w.world, -20, 2, -1.57f);
		arrow.setArrowSpecial(Arrow.ArrowSpecial.FIRE);
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(welded.getBody(), arrow.getBody(), arrow.getWorldHeadPosition());
		w.world.createJoint(weld);
		w.run(25);
		assertNull(first.getBody());
		assertNull(tnt.getBody());
		assertNull(welded.getBody()); // a fire arrow welded to grass sets it alight
		// After 25 steps the second grass still has its body; it burns away only within the next
		// 20.
		assertTrue(second.getBody() != null);
		w.run(20);
		assertNull(second.getBody());
	}

	@Test
	public void aBalloonFloatsUpAndPopsWhenExploded() {
		UbjectWorld w = new UbjectWorld();
		Balloon balloon = w.add(UbjectType.BALLOON_0, 0, 0);
		w.run(20);
		assertTrue(balloon.getBody().getPosition().y > 1);
		balloon.explode();
		w.run(1);
		assertNull(balloon.getBody());
		// The popped balloon has no body but stays on show until its fade ends within the next 15
		// steps.
		assertTrue(w.shows(balloon));
		w.run(15);
		assertFalse(w.shows(balloon));
	}

	@Test
	public void aBreakableBreaksOnAHitOfAtLeastItsBreakForceThenGoes() {
		UbjectWorld w = new UbjectWorld();
		Breakable plank = w.add(UbjectType.BREAKABLE_0, 0, 0, "break_force", "3", "is_static", "true");
		// Kind 1 with default properties; breakIt without a force is expected to break it.
		Breakable triangle = w.add(UbjectType.BREAKABLE_0, 1, 20, 0);
		// 2.9 is below the break_force of 3, so the plank stays; exactly 3 breaks it, so the bound
		// is inclusive.
		plank.breakIt(2.9f);
		w.run(1);
		assertTrue(plank.getBody() != null);
		plank.breakIt(3);
		triangle.breakIt();
		w.run(1);
		assertNull(plank.getBody());
		assertNull(triangle.getBody());
		assertTrue(w.shows(plank));
		w.run(20);
		assertFalse(w.shows(plank));
		assertFalse(w.shows(triangle));
	}
}
