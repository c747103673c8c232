/*
 * Plays real levels of the game. play starts the game once, loads a level and renders frames, then
 * takes the GameScene from the bottom of the Director's stack; the tests read the scene's private
 * fields by name through GdxTest.get. shoot builds an arrow in the scene's own world and visual
 * manager, so GameScene's contact handling reacts to it during later renders. Each test then
 * checks the scene's counters and which objects are left.
 */
package com.talvovex.viper.specific.ubjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talvovex.GdxTest;
import com.talvovex.freethebirds.FreeTheBirdsGame;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.scene.GameScene;
import com.talvovex.viper.specific.LevelManager;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.VisualMananger;

/**
 * GameScene's contact handling with the objects of chapter 1's levels: an arrow is sent flying
 * straight through the level and the scene plays on.
 */
public class InLevelTest {

	private FreeTheBirdsGame game;
	private GameScene scene;

	private void play(int level) {
		game = GdxTest.startGameOnce();
		// The flag is global, so it is set here before each level loads.
		Global.isNeedShootRemind = false;
		LevelManager.loadAndGotoLevel(level, false);
		GdxTest.render(game, 20);
		// Taken after 20 frames; the cast throws ClassCastException if the bottom-most scene is
		// not a GameScene.
		scene = (GameScene) Director.getBottomMostScene();
	}

	/** An arrow flying right at 40 from (x, y), not falling, as if shot from the bow. */
	private Arrow shoot(float x, float y) {
		Arrow arrow = new Arrow(GdxTest.<VisualMananger> get(scene, "visualManager"),
				GdxTest.<com.badlogic.gdx.physics.box2d.World> get(scene, "world"), x, y, 0);
		// Both the head and tail bodies lose gravity, so the arrow keeps the straight line at y
		// that the tests aim along.
		arrow.getBody().setGravityScale(0);
		arrow.getTailBody().setGravityScale(0);
		arrow.getBody().setLinearVelocity(40, 0);
		return arrow;
	}

	@SuppressWarnings("unchecked")
	private <T> T find(Class<T> type) {
		// Returns the first object of the type in the visual manager's order, or null when none is
		// left, which is how the tests check that an object has been removed.
		for (Ubject u : GdxTest.<VisualMananger> get(scene, "visualManager").getAllInOrder())
			if (type.isInstance(u))
				return (T) u;
		return null;
	}

	@Test
	public void everyLevelOfChapterOnePlaysWithAllItsObjects() {
		// Chapter one's levels are taken here as numbers 0 to 23.
		for (int level = 0; level < 24; level++) {
			play(level);
			GdxTest.render(game, 60);
			assertSame(scene, Director.getBottomMostScene());
			int objects = 0;
			// Only objects whose def has a type are counted, so the total can be compared with the
			// number of definitions read from the level file.
			for (Ubject u : GdxTest.<VisualMananger> get(scene, "visualManager").getAllInOrder())
				if (u.getDef().type != null)
					objects++;
			assertEquals("level " + level, LevelManager.readLevel(level).ubjectsDef.size(), objects);
		}
	}

	@Test
	public void anArrowIntoATeleportMovesTheBowThere() {
		play(10);
		Arrow arrow = shoot(-17, 12);
		GdxTest.render(game, 20);
		Bow bow = GdxTest.get(scene, "bow");
		// The teleport sends the bow to (−12, 12); the arrow and the teleport are both used up.
		assertEquals(-12, bow.getBody().getPosition().x, 0.01f);
		assertEquals(12, bow.getBody().getPosition().y, 0.01f);
		assertNull(arrow.getBody());
		assertNull(find(Teleport.class));
	}

	@Test
	public void anArrowTakesTheItemsItPassesThrough() {
		play(6);
		int arrows = GdxTest.<Integer> get(scene, "totalArrows");
		ItemHelper item = find(ItemHelper.class);
		HealthBox health = find(HealthBox.class);
		shoot(-19, -2.4f);
		GdxTest.render(game, 15);
		// The shot is expected to add two arrows to the scene's total.
		assertEquals(arrows + 2, (int) GdxTest.<Integer> get(scene, "totalArrows"));
		assertTrue(item.isGetted());
		assertNull(health.getBody());
	}

	@Test
	public void aFireArrowSetsGrassAlightWhichSetsOffTheTntAndItsBrick() {
		play(17);
		Arrow arrow = shoot(-17, -3.4f);
		TNT tnt = find(TNT.class);
		Brick brick = find(Brick.class);
		GdxTest.render(game, 60);
		// The arrow ends as a fire arrow stuck in place; by then no grass is left, the TNT is
		// gone, its brick is a sensor and one cage is unlocked.
		assertSame(Arrow.ArrowSpecial.FIRE, arrow.getArrowSpecial());
		assertTrue(arrow.isSticked());
		assertNull(find(Grass.class));
		assertNull(tnt.getBody());
		assertTrue(brick.getBody().getFixtureList().get(0).isSensor());
		assertEquals(1, (int) GdxTest.<Integer> get(scene, "numUnlockedCage"));
	}

	@Test
	public void anArrowStuckInAHitableSunMoonScoresIt() {
		play(21);
		Arrow arrow = shoot(-17, 12);
		GdxTest.render(game, 10);
		assertTrue(arrow.isSticked());
		// One hit on the sun-moon is expected to bring the score to 400 and remove the sun-moon's
		// body.
		assertEquals(400, (int) GdxTest.<Integer> get(scene, "score"));
		assertNull(find(SunMoon.class).getBody());
	}

	@Test
	public void anArrowIntoAViceShooterIsShotOnFromIt() {
		play(22);
		ViceShooter shooter = find(ViceShooter.class);
		Arrow arrow = shoot(-13, -2.6f);
		GdxTest.render(game, 5);
		// The scene's current arrow after the hit must be a new one moving right, while the shot
		// arrow and the shooter have lost their bodies.
		Arrow shot = GdxTest.get(scene, "currentArrow");
		assertNull(arrow.getBody());
		assertFalse(shot == arrow);
		assertTrue(shot.getBody().getLinearVelocity().x > 0);
		assertNull(shooter.getBody());
	}
}
