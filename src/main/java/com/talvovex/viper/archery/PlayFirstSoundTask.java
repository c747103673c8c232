/*
 * Runnable that plays the star sound at index 0; PlaySecondSoundTask and FocusAndSoundTask play
 * indexes 1 and 2.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;

/**
 * Callback to play first sound.
 */
class PlayFirstSoundTask implements Runnable {
	
	final LevelResultScreen screen;

	PlayFirstSoundTask(LevelResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		AudioManager.playSound(GameAssets.soundStars[0]);
	}
}
