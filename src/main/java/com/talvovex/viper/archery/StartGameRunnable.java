/*
 * Score screen action that replaces the current scene with a new TitleScreen through
 * SceneManager.showScene.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class StartGameRunnable implements Runnable {
	final ScoreScreen scene;

	StartGameRunnable(ScoreScreen scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		SceneManager.showScene(new TitleScreen());
	}
}
