/*
 * Plays won levels through the shared Play helper and checks what LevelCompletedScene keeps and
 * where its buttons lead. Play.start runs first in each test and removeLevels runs after each, so
 * levels set up by Play.playLevel do not leak into later tests. The last test builds
 * LevelCompletedScene directly, to check star marks, the high score and the arrow bonus without
 * playing.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.GdxTest;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

public class LevelCompletedTest {

	/**
	 * Also checks that the win opened LevelCompletedScene on top, so later taps find its buttons.
	 */
	private static void win() {
		Play.win();
		assertEquals(LevelCompletedScene.class, Play.top().getClass());
	}

	private static void tap(String button) {
		Play.tap(GdxTest.<Actor> get(Play.top(), button));
	}

	private static GameScene game() {
		return (GameScene) Director.getBottomMostScene();
	}

	@After
	public void removeLevels() {
		Play.removeLevels();
	}

	@Test
	public void aWinKeepsStarsAndBestScoreAndOffersLevelsRestartAndNext() {
		Play.start();
		GameScene game = Play.playLevel(1, Play.LEVEL);
		win();
		// The completed scene's score is the level's score plus the 400 arrow bonus.
		int total = GdxTest.<Integer> get(game, "score") + 400;
		assertEquals(400, (int) GdxTest.<Integer> get(Play.top(), "arrowBonus"));
		assertEquals(total, (int) GdxTest.<Integer> get(Play.top(), "score"));
		assertEquals(total, AllAboutYouManager.getLevelHighScore(1));
		assertTrue(AllAboutYouManager.getLevelStars(1) >= 1);
		assertTrue(AllAboutYouManager.getLevelAvailable(2));

		tap("levelsButton");
		LevelSeclectScene select = (LevelSeclectScene) Play.top();
		Play.tap(GdxTest.<Actor[]> get(select, "levelButtons")[1]);
		// The level opened from level select sits at the bottom of the scene stack.
		game = game();
		win();
		tap("playAgainButton");
		// Playing again builds a new GameScene for the same level instead of reusing the old one.
		assertNotSame(game, game());
		assertEquals(1, GdxTest.<LevelDef> get(game(), "levelDef").index);
		win();
		tap("nextButton");
		assertEquals(2, GdxTest.<LevelDef> get(game(), "levelDef").index);
	}

	@Test
	public void theLastLevelFinishesWithTheStoryAndTheFifthChapter() {
		Play.start();
		Play.playLevel(95, Play.LEVEL);
		win();
		tap("nextButton");
		assertEquals(StoryScene.class, Play.top().getClass());
		Play.drag(480, 320, 480, 320);
		Play.frames(40);
		// Chapter index 4 is the fifth chapter, counted from zero.
		assertEquals(4, (int) GdxTest.<Integer> get(Play.top(), "currentChapter"));
		assertTrue(GdxTest.<Actor> get(Play.top(), "storyButton").isVisible());
	}

	@Test
	public void starsFollowTheLevelsMarksAndTheArrowBonusTheArrowFactor() {
		Play.start();
		LevelDef level = new LevelDef(3);
		level.tmpSet2Stars(1000);
		level.tmpSet3Stars(2000);
		AllAboutYouManager.LevelAchievement none = new AllAboutYouManager.LevelAchievement();
		// 999 is below the 1000 two-star mark with no arrows left, so one star.
		new LevelCompletedScene(level, 999, 0, none, null);
		assertEquals(1, AllAboutYouManager.getLevelStars(3));
		// 600 plus the bonus for two arrows left reaches the 1000 mark: two stars.
		new LevelCompletedScene(level, 600, 2, none, null);
		assertEquals(2, AllAboutYouManager.getLevelStars(3));
		new LevelCompletedScene(level, 2000, 0, none, null);
		// A later score of 0 lowers neither the stars nor the 2000 high score; both keep their
		// best.
		new LevelCompletedScene(level, 0, 0, none, null);
		assertEquals(3, AllAboutYouManager.getLevelStars(3));
		assertEquals(2000, AllAboutYouManager.getLevelHighScore(3));

		Config.doubleFactorNumArrows();
		// With the arrow factor doubled, the same two arrows left give a bonus of 200.
		assertEquals(200, (int) GdxTest.<Integer> get(new LevelCompletedScene(level, 0, 2, none, null), "arrowBonus"));
	}
}
