package com.talvovex.viper.specific;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.talvovex.GdxTest;

/** The totals and the rank that All About You shows and shares, counted from AllAboutYouManager's records. */
public class AllAboutYouTotalsTest {

	@Before
	public void freshProgress() {
		GdxTest.setUpFiles();
		// Deletes the save file, so init starts from an empty record.
		Gdx.files.local("all_about_you").delete();
		AllAboutYouManager.init();
	}

	@Test
	public void totalsAreCountedFromTheLevelRecords() {
		AllAboutYouManager.updateLevelStar(0, 3);
		AllAboutYouManager.updateLevelStar(1, 1);
		AllAboutYouManager.updateLevelHighScore(0, 500);
		AllAboutYouManager.updateLevelHighScore(1, 300);
		AllAboutYouManager.LevelAchievement played = new AllAboutYouManager.LevelAchievement();
		played.combo = 2;
		played.numHiddenFound = 1;
		played.numHitCage = 1;
		AllAboutYouManager.updateLevelAchievement(1, played);
		// Level 25 is restarted twice and level 1 once, so 25 has the longest restart.
		AllAboutYouManager.updateLevelRestart(25);
		AllAboutYouManager.updateLevelRestart(25);
		AllAboutYouManager.updateLevelRestart(1);
		AllAboutYouManager.winFirstTry();
		AllAboutYouManager.updateMinigameHighScore(250);

		assertEquals(2, AllAboutYouManager.getTotalPassedLevels()); // level 25, met with no star, is not passed
		assertEquals(1, AllAboutYouManager.getTotalLevels3Stars());
		// 3 + 1.
		assertEquals(4, AllAboutYouManager.getTotalStars());
		// 500 + 300.
		assertEquals(800, AllAboutYouManager.getTotalScore());
		assertEquals(2, AllAboutYouManager.getTotalCombo());
		assertEquals(3, AllAboutYouManager.getTotalRestart());
		// Index 25 is shown in its relative form, chapter 2, level 2.
		assertEquals("2-2", AllAboutYouManager.getLevelHaveLongestRestart());
		// passed * 8 + three-star * 5 + stars + first tries * 2 + hidden * 10 + combo + minigame / 100
		// - restarts - cage hits
		assertEquals(16 + 5 + 4 + 2 + 10 + 2 + 2 - 3 - 1, AllAboutYouManager.getTotal());
	}

	@Test
	public void theRankStepsEveryTwoHundredPoints() {
		// The first step comes at 100 and the rest every 200, so 100 + 8×200 = 1700 is rank 9.
		assertEquals(0, AllAboutYouManager.getPrizeIndexBasedOnTotal(99));
		assertEquals(1, AllAboutYouManager.getPrizeIndexBasedOnTotal(100));
		assertEquals(9, AllAboutYouManager.getPrizeIndexBasedOnTotal(1700)); // the last rank, GODLIKE
	}
}
