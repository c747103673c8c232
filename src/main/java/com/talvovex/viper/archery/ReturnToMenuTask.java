/*
 * Runnable that opens the chapter select screen with its no-argument constructor.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

/**
 * Callback to return to chapter select.
 */
class ReturnToMenuTask implements Runnable {
	
	final LevelResultScreen screen;
	
	ReturnToMenuTask(LevelResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		SceneManager.showScene(new ChapterSelectScreen());
	}

}
