/*
 * Wins level 1, turns off vibration and sound, then pauses and restarts the game. It then checks
 * that the next level's unlock, the stars, the best score and both settings were read back. A
 * final check confirms a level can still be won after the restart.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.talvovex.GdxTest;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.specific.AllAboutYouManager;

public class ProgressSurvivesRestartTest {

	@After
	public void removeLevels() {
		Play.removeLevels();
	}

	@Test
	public void whatAWinUnlocksItsStarsScoreAndTheSettingsAreSavedOnPauseAndReadAtStart() {
		Play.start();
		Play.playLevel(1, Play.LEVEL);
		Play.win();
		int stars = AllAboutYouManager.getLevelStars(1);
		int best = AllAboutYouManager.getLevelHighScore(1);
		assertTrue(best > 0);
		Config.saveIsVibration(false);
		Config.saveIsSound(false);

		// The pause comes first, as the point where progress and settings are expected to be
		// written.
		Play.game.pause();
		Play.game = GdxTest.restartGame(Play.platform);
		// Winning level index 1 unlocks index 2.
		assertTrue(AllAboutYouManager.getLevelAvailable(2));
		assertEquals(stars, AllAboutYouManager.getLevelStars(1));
		assertEquals(best, AllAboutYouManager.getLevelHighScore(1));
		assertFalse(Config.getIsVibration());
		assertFalse(Config.getIsSound());

		Play.frames(30);
		Play.playLevel(1, Play.LEVEL);
		Play.win();
		assertEquals(LevelCompletedScene.class, Play.top().getClass());
	}
}
