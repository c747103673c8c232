/*
 * Runnable that shows StoryScreen 1, handing it a ShowChapterSelectTask as its follow-up callback.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

/**
 * Callback to show the story screen.
 */
class ShowDelayedScreenTask implements Runnable {
	final LevelResultScreen screen;

	ShowDelayedScreenTask(LevelResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		SceneManager.showScene(new StoryScreen(1, new ShowChapterSelectTask(
				this)));
	}
}
