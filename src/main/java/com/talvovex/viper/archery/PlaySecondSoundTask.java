/*
 * Runnable that plays the star sound at index 1, between PlayFirstSoundTask's index 0 and
 * FocusAndSoundTask's index 2.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;

/**
 * Callback to play second sound.
 */
class PlaySecondSoundTask implements Runnable {
	
	final LevelResultScreen screen;

	PlaySecondSoundTask(LevelResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		AudioManager.playSound(GameAssets.soundStars[1]);
	}
}
