/*
 * Runnable that opens chapter select with 4 as the chapter argument and the flag set to true.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

/**
 * Callback run after the story screen ends.
 */
class ShowChapterSelectTask implements Runnable {
	final ShowDelayedScreenTask parent;

	ShowChapterSelectTask(ShowDelayedScreenTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		SceneManager.showScene(new ChapterSelectScreen(4, true));
	}

}
