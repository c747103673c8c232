/*
 * Runnable that leaves the current scene by showing a new ChapterSelectScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class MenuAction implements Runnable {

	@Override
	public void run() {
		SceneManager.showScene(new ChapterSelectScreen());
	}
}
