/*
 * Plays both minigames from the menu, Fruit Shoot (MinigameScene) and Archery (Minigame2Scene),
 * and the end scene with its gifts. open starts a new game, seeds Global.random for repeatable
 * runs and walks menu, minigame select and the shoot reminder; the other helpers pause a round,
 * run out its time and restart it. Shots are drags on the scene's own input multiplexer: shoot
 * pulls back at an angle, and shootAt leads a moving target before calling it. Scores and lists
 * are read from private fields with GdxTest.get, and the last test checks fruit and board scores
 * in a bare physics world.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.GdxTest;
import com.talvovex.freethebirds.DesktopPlatform;
import com.talvovex.freethebirds.FreeTheBirdsGame;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.BowAppearance;
import com.talvovex.viper.specific.ubjects.Fruit;
import com.talvovex.viper.specific.ubjects.TargetBoard;

/** The minigames played from the menu: Fruit Shoot, Archery, and the end scene with its gifts. */
public class MinigamesTest {

	private FreeTheBirdsGame game;

	/** Touches the middle of the scene's button as the player would. */
	static void tap(ExtendedScene s, String button) {
		GdxTest.tap(s.getInputMultiplexer(), GdxTest.<Actor> get(s, button));
	}

	/** Pulls back from the bow (-20, -10) so that the arrow leaves at the given angle. */
	static void shoot(ExtendedScene s, double radians) {
		InputMultiplexer m = s.getInputMultiplexer();
		// The drag ends 82 px from the press point, opposite the angle, with screen y downward: at
		// angle 0 it ends at (98, 470), so the arrow leaves straight to the right.
		int x = (int) (180 - 82 * Math.cos(radians)), y = (int) (470 + 82 * Math.sin(radians));
		m.touchDown(180, 470, 0, 0);
		m.touchDragged(x, y, 0);
		m.touchUp(x, y, 0, 0);
	}

	/** Aims where the thing will be when the arrow arrives; both fall alike, so gravity cancels. */
	static void shootAt(ExtendedScene s, Ubject u) {
		Vector2 p = u.getBody().getPosition(), v = u.getBody().getLinearVelocity();
		float t = 0;
		// Guesses the flight time three times over: each pass moves the target along its velocity
		// for the last time and divides the distance from the bow by 45. A still target at (25,
		// -10) is 45 away, so t = 1.
		for (int i = 0; i < 3; i++)
			t = new Vector2(p.x + v.x * t + 20, p.y + v.y * t + 10).len() / 45;
		shoot(s, Math.atan2(p.y + v.y * t + 10, p.x + v.x * t + 20));
	}

	ExtendedScene open(String minigameButton) {
		game = GdxTest.startGame(new DesktopPlatform());
		// A fixed seed makes fruits and gifts appear the same way on every run.
		Global.random = new Random(1);
		tap(Director.getBottomMostScene(), "selectMinigameButton");
		GdxTest.render(game, 30);
		assertTrue(Director.getTopMostScene() instanceof MinigameSelectScene);
		tap(Director.getTopMostScene(), minigameButton);
		GdxTest.render(game, 40);
		assertTrue(Director.getTopMostScene() instanceof ShootRemindScene);
		// back closes the shoot reminder, leaving the minigame on top.
		Director.getTopMostScene().back();
		GdxTest.render(game, 30);
		return Director.getTopMostScene();
	}

	ExtendedScene pause(ExtendedScene s) {
		tap(s, "pauseButton");
		// every 9th pause while ads are on holds the buttons back for 3 s
		GdxTest.render(game, 100);
		assertTrue(Director.getTopMostScene() instanceof PauseScene);
		return Director.getTopMostScene();
	}

	ExtendedScene runOut(ExtendedScene s) {
		// 4400 frames let the round's clock run out to 0 and open the end scene.
		GdxTest.render(game, 4400);
		int score = GdxTest.get(s, "score");
		ExtendedScene end = Director.getTopMostScene();
		assertTrue(end instanceof MinigameEndScene);
		assertEquals(0f, (Float) GdxTest.get(s, "minigameCurrentTime"), 0f);
		assertEquals(score, (int) (Integer) GdxTest.get(end, "score"));
		// The finished round's score is also the minigame high score, since a new game starts from
		// a fresh save.
		assertEquals(score, AllAboutYouManager.getMinigameHighscore());
		return end;
	}

	ExtendedScene restart(String button) {
		ExtendedScene old = Director.getBottomMostScene();
		tap(Director.getTopMostScene(), button);
		GdxTest.render(game, 30);
		ExtendedScene s = Director.getTopMostScene();
		// Restarting builds a new scene of the same minigame.
		assertEquals(old.getClass(), s.getClass());
		assertNotSame(old, s);
		return s;
	}

	@Test
	public void fruitShoot() {
		ExtendedScene s = open("minigameButton");
		assertTrue(s instanceof MinigameScene);
		List<Fruit> fruits = GdxTest.get(s, "fruits");
		List<GameScene.FloatingText> texts = GdxTest.get(s, "floatingTexts");
		int carried = 0, combos = 0;
		for (int i = 0; i < 900; i++) {
			// Every 25 frames it shoots at the newest fruit, once there is a fruit.
			if (i % 25 == 0 && !fruits.isEmpty()) {
				shootAt(s, fruits.get(fruits.size() - 1));
				if (i == 0) {
					// The first shot costs 50 points at once, shown as a floating text.
					assertEquals(-50, (int) (Integer) GdxTest.get(s, "score"));
					assertEquals("-50", texts.get(0).text);
				}
			}
			GdxTest.render(game, 1);
			// Counts frames in which a fruit is stuck to an arrow, and combo texts on the frame
			// they appear.
			for (Fruit f : fruits)
				if (f.isSticked()) carried++;
			for (GameScene.FloatingText t : texts)
				if (t.text.equals("x2 +400") && t.currentTime == 0) combos++;
		}
		assertTrue(carried > 0);
		assertTrue(combos > 0);
		assertTrue((Integer) GdxTest.get(s, "score") > 0);

		ExtendedScene p = pause(s);
		float time = GdxTest.get(s, "minigameCurrentTime");
		GdxTest.render(game, 60);
		// The round's clock does not run while the pause scene is shown.
		assertEquals(time, (Float) GdxTest.get(s, "minigameCurrentTime"), 0f);
		tap(p, "optionsButton");
		GdxTest.render(game, 30);
		assertTrue(Director.getTopMostScene() instanceof OptionsScene);
		Director.getTopMostScene().back();
		GdxTest.render(game, 30);
		tap(p, "resumeButton");
		GdxTest.render(game, 30);
		assertEquals(s, Director.getTopMostScene());
		runOut(s);
		s = restart("playAgainButton");
		pause(s);
		s = restart("restartButton");
		pause(s);
		tap(Director.getTopMostScene(), "menuButton");
		GdxTest.render(game, 30);
		assertTrue(Director.getTopMostScene() instanceof MenuScene);
	}

	@Test
	public void archery() {
		ExtendedScene s = open("minigame2Button");
		assertTrue(s instanceof Minigame2Scene);
		TargetBoard board = GdxTest.get(s, "targetBoard");
		Vector2 before = new Vector2(board.getBody().getPosition());
		int score = 0;
		// Raises the angle by 2 degrees from 10 until a shot scores, 15 frames after each shot.
		for (int a = 10; score == 0 && a < 60; a += 2) {
			shoot(s, Math.toRadians(a));
			GdxTest.render(game, 15);
			score = GdxTest.get(s, "score");
		}
		assertTrue(score > 0 && score <= 150);
		// The board keeps still while the shots land and moves only in the frames after.
		assertEquals(before, board.getBody().getPosition());
		GdxTest.render(game, 30);
		assertFalse(before.equals(board.getBody().getPosition()));

		runOut(s);
		pause(restart("playAgainButton"));
		restart("restartButton");
	}

	@Test
	public void tipHitsWhileTheArrowLevelsOutCarryTheFruitAndScoreOnTheBoard() {
		// 5 units ahead of the bow a shot at 2 degrees still climbs while its head, turning down, sinks
		double twoDegrees = Math.atan2(3.5, 82);
		ExtendedScene s = open("minigameButton");
		Fruit fruit = GdxTest.<List<Fruit>> get(s, "fruits").get(0);
		// Puts the fruit in the arrow's path and stops it, so it cannot drift away.
		fruit.getBody().setTransform(-12.5f, -10, 0);
		fruit.getBody().setLinearVelocity(0, 0);
		shoot(s, twoDegrees);
		GdxTest.render(game, 10);
		assertTrue(fruit.isSticked());

		s = open("minigame2Button");
		GdxTest.<TargetBoard> get(s, "targetBoard").getBody().setTransform(-13, -10, 0);
		shoot(s, twoDegrees);
		GdxTest.render(game, 10);
		assertTrue((Integer) GdxTest.get(s, "score") > 0);
	}

	@Test
	public void giftsAtScoreThresholds() throws Exception {
		ExtendedScene s = open("minigameButton");
		Field score = MinigameScene.class.getDeclaredField("score");
		score.setAccessible(true);
		VisualMananger visuals = GdxTest.get(s, "visualManager");
		// A score of 9000 gives no gift; the field is set by reflection to skip playing.
		score.set(s, 9000);
		GdxTest.render(game, 5);
		assertEquals(0, bowAppearances(visuals));
		score.set(s, 9001);
		GdxTest.render(game, 5);
		// Past 9000 one bow appearance gift shows, even as the score jumps to 20000.
		score.set(s, 20000);
		GdxTest.render(game, 5);
		assertEquals(1, bowAppearances(visuals));
		BowAppearance gift = null;
		for (Ubject u : visuals.getAllInOrder())
			if (u instanceof BowAppearance) gift = (BowAppearance) u;
		assertEquals(1, gift.getBowAppearanceIndex());
		for (int i = 0; i < 600 && !gift.isGetted(); i++) {
			// Shoots at the gift every 20 frames while it is below y 18, up to 600 frames or until
			// it is caught.
			if (i % 20 == 0 && gift.getBody().getPosition().y < 18) shootAt(s, gift);
			GdxTest.render(game, 1);
		}
		assertEquals(1, Config.getBowAppearanceIndex());

		// At 9999 none of the three gift buttons gives anything.
		MinigameEndScene end = endScene(9999);
		for (String b : new String[] { "doubleArrowsButton", "doubleLiveTimeButton", "adsFreeButton" })
			tap(end, b);
		assertEquals(1, Config.getFactorNumArrows());
		assertEquals(1, Config.getFactorLiveTime());
		assertTrue(Config.isAds());
		assertFalse((Boolean) GdxTest.get(end, "isGettedGift"));

		// 10000 gives one gift: ads free still does nothing, double arrows works and then hides
		// the other gift buttons.
		end = endScene(10000);
		tap(end, "adsFreeButton");
		assertTrue(Config.isAds());
		tap(end, "doubleArrowsButton");
		assertEquals(2, Config.getFactorNumArrows());
		assertTrue((Boolean) GdxTest.get(end, "isGettedGift"));
		assertFalse(((Actor) GdxTest.get(end, "doubleLiveTimeButton")).isVisible());
		tap(endScene(10000), "doubleLiveTimeButton");
		assertEquals(2, Config.getFactorLiveTime());
		// Ads free needs a higher score, given here at 11000.
		tap(endScene(11000), "adsFreeButton");
		assertFalse(Config.isAds());

		end = endScene(500);
		// Building each end scene records its score, so the best, 11000, is kept.
		assertEquals(11000, (int) (Integer) GdxTest.get(end, "highscore"));
		tap(end, "levelsButton");
		GdxTest.render(game, 30);
		assertTrue(Director.getTopMostScene() instanceof MenuScene);
	}

	@Test
	public void scoreOfFruitsAndTargetBoard() {
		// Skips the test when the physics natives cannot be loaded.
		GdxTest.assumeNatives();
		World world = new World(new Vector2(0, -10), true);
		VisualMananger visuals = new VisualMananger();
		UbjectDef def = new UbjectDef();
		def.type = UbjectType.FRUIT_0;
		int[] scores = { 500, 200, 50 };
		for (def.specificKind = 0; def.specificKind < 3; def.specificKind++)
			assertEquals(scores[def.specificKind], new Fruit(def, visuals, world).getScore());
		def.type = UbjectType.TARGET_BOARD_0;
		def.specificKind = 0;
		TargetBoard board = new TargetBoard(def, visuals, world);
		// The board scores by the hit point on it: 150 near its middle, 75 at (0, -2) and 0 at (0,
		// 5).
		assertEquals(150, board.getScore(new Vector2(0.3f, 0)));
		assertEquals(75, board.getScore(new Vector2(0, -2)));
		assertEquals(0, board.getScore(new Vector2(0, 5)));
	}

	/** The end scene as the round shows it; its stage takes touches once it has been drawn. */
	static MinigameEndScene endScene(int score) {
		MinigameEndScene end = new MinigameEndScene(score);
		end.render();
		return end;
	}

	static int bowAppearances(VisualMananger visuals) {
		int n = 0;
		for (Ubject u : visuals.getAllInOrder())
			if (u instanceof BowAppearance) n++;
		return n;
	}
}
