/*
 * Runs AllAboutYouManager and LevelManager directly on a fresh save, with no game running. It
 * checks which levels and chapters start unlocked, the chapter numbering of level indices, and
 * that a level keeps its best stars and score.
 */
package com.talvovex.viper.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.talvovex.GdxTest;

/** The rules the campaign rests on: what is unlocked, stars and best scores, chapters. */
public class ProgressRulesTest {

	/**
	 * Deleting the save before init leaves only the defaults, so no test sees another's progress.
	 */
	@Before
	public void freshSave() {
		GdxTest.setUpFiles();
		Gdx.files.local("all_about_you").delete();
		Helper.init();
		AllAboutYouManager.init();
	}

	@Test
	public void onlyTheFirstLevelStartsUnlockedAndAChapterOpensWithItsFirstLevel() {
		assertTrue(AllAboutYouManager.getLevelAvailable(0));
		assertFalse(AllAboutYouManager.getLevelAvailable(1));
		assertTrue(LevelManager.isChapterUnlocked(0));
		assertFalse(LevelManager.isChapterUnlocked(1));

		// Index 24, the first level of chapter 1, opens that chapter, while the level after it
		// stays locked.
		AllAboutYouManager.updateLevelAvailable(24);
		assertTrue(LevelManager.isChapterUnlocked(1));
		assertFalse(AllAboutYouManager.getLevelAvailable(25));
		// 45 stars for chapter 1 and 180 for chapter 4, so 45 per chapter.
		assertEquals(45, LevelManager.getAmountStarsToUnlockChapter(1));
		assertEquals(180, LevelManager.getAmountStarsToUnlockChapter(4));
	}

	@Test
	public void levelsAreNumberedTwentyFourToAChapter() {
		assertEquals(1, LevelManager.getChapterOfLevel(24));
		// Chapter 2, sub-index 1: 2 * 24 + 1 = 49.
		assertEquals(49, LevelManager.getLevelIndexFromChapterAndSubIndex(2, 1));
		// Index 25 is chapter 1, position 1, shown counted from 1 as "2-2".
		assertEquals("2-2", LevelManager.getRelativeIndex(25));
		assertTrue(LevelManager.hasNextLevelInChapter(22));
		// Index 23 is the last of chapter 0, so it has no next level in the chapter.
		assertFalse(LevelManager.hasNextLevelInChapter(23));
	}

	@Test
	public void aLevelKeepsItsBestStarsAndScore() {
		AllAboutYouManager.updateLevelStar(3, 2);
		// The lower count does not replace the best, so the total is 2 + 3 = 5.
		AllAboutYouManager.updateLevelStar(3, 1);
		AllAboutYouManager.updateLevelStar(4, 3);
		assertEquals(2, AllAboutYouManager.getLevelStars(3));
		assertEquals(5, AllAboutYouManager.getTotalStars());

		assertEquals(900, AllAboutYouManager.updateLevelHighScore(3, 900));
		// The return value is the best score after the update, not the score passed in.
		assertEquals(900, AllAboutYouManager.updateLevelHighScore(3, 400));
		assertEquals(900, AllAboutYouManager.getLevelHighScore(3));
	}
}
