/*
 * Runnable that plays the third star sound, after first adding the focus action to the replay
 * button and playing the improved sound when the result is a new high score.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.specific.Helper;

/**
 * Callback to focus on replay button. Also played third sound.
 */
class FocusAndSoundTask implements Runnable {
	
	/**
	 * Only its newHighScore flag and replayButton are read.
	 */
	final LevelResultScreen screen;

	FocusAndSoundTask(LevelResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.newHighScore) {
			screen.replayButton.addAction(Helper.getFocusAction());
			AudioManager.playSound(GameAssets.soundImproved);
		}
		AudioManager.playSound(GameAssets.soundStars[2]);
	}

}
