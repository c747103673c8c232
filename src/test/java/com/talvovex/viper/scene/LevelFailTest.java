/*
 * Loses levels through the shared Play helper, by running out of arrows or of time, and checks the
 * fail scene's purchase, restart and skip buttons. The level texts are Play.LEVEL edited as
 * strings, and Play.platform.paid decides whether a purchase succeeds. The last test runs the skip
 * button's action directly to check when a skip is spent.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.GdxTest;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

public class LevelFailTest {

	/**
	 * The level with its "3" value turned into "1", so that one missed shot leaves no arrows.
	 */
	private static final String ONE_ARROW = Play.LEVEL.replace("\"3\"", "\"1\"");

	private static void tap(String button) {
		Play.tap(GdxTest.<Actor> get(Play.top(), button));
	}

	private static void loseOnArrows() {
		// Shoots away from the level and waits 120 frames for the arrow to land and the fail scene
		// to open.
		Play.shoot(-40);
		Play.frames(120);
		assertEquals("Out of Arrows", GdxTest.get(Play.top(), "failReasonText"));
	}

	private static int level() {
		return GdxTest.<LevelDef> get(Director.getBottomMostScene(), "levelDef").index;
	}

	@After
	public void removeLevels() {
		Play.removeLevels();
	}

	@Test
	public void outOfArrowsOffersDoubleArrowsRestartAndSkip() {
		Play.start();
		GameScene game = Play.playLevel(1, ONE_ARROW);
		loseOnArrows();
		tap("iapButton");
		assertTrue(Play.messages.toString().contains("purchase failed"));
		assertEquals(1, Config.getFactorNumArrows());

		tap("playAgainButton");
		assertNotSame(game, Director.getBottomMostScene());
		// The restart is counted among the player's statistics.
		assertEquals(1, AllAboutYouManager.getTotalRestart());
		loseOnArrows();
		tap("skipLevelButton");
		// Skipping a locked level spends one of the 5 skips.
		assertEquals(4, Config.getNumSkipLevelLeft());
		assertTrue(AllAboutYouManager.getLevelAvailable(2));
		assertEquals(2, level());
	}

	@Test
	public void outOfTimeOffersDoubleTimeAndLevels() {
		Play.start();
		// Adds a live time of 1 after the "4" entry, so the level runs out of time within the 130
		// frames waited.
		Play.playLevel(1, Play.LEVEL.replace("\"4\"}", "\"4\"},\"live_time\":{\"data\":\"1\"}"));
		Play.frames(130);
		assertEquals("Out of Time", GdxTest.get(Play.top(), "failReasonText"));
		tap("iapButton");
		assertTrue(Play.messages.toString().contains("purchase failed"));
		assertEquals(1, Config.getFactorLiveTime());
		tap("levelsButton");
		assertEquals(LevelSeclectScene.class, Play.top().getClass());
	}

	private static void skip(int index) {
		// The scene is built, never shown; only the skip button's action runs, then 40 frames let
		// the next level open.
		Runnable skip = GdxTest.<SimpleButton> get(new LevelFailScene(new LevelDef(index),
				LevelFailScene.FailReason.OUT_OF_ARROW), "skipLevelButton").getOnClick();
		skip.run();
		Play.frames(40);
	}

	@Test
	public void aSkipIsSpentOnlyOnALockedLevelAndWhenNoneAreLeftItMustBeBought() {
		Play.start();
		AllAboutYouManager.updateLevelAvailable(6);
		// Level 6 is already open, so skipping level 5 goes on to it without spending a skip.
		skip(5);
		assertEquals(5, Config.getNumSkipLevelLeft());
		assertEquals(6, level());

		// Takes the count to 0, so the next skip needs a purchase.
		Config.addSkipLevel(-5);
		skip(7);
		assertTrue(Play.messages.toString().contains("purchase failed"));
		assertFalse(AllAboutYouManager.getLevelAvailable(8));

		Play.platform.paid = true;
		skip(7);
		// With the purchase paid, level 8 opens and 9 skips are left after the one spent.
		assertEquals(9, Config.getNumSkipLevelLeft());
		assertEquals(8, level());
	}
}
