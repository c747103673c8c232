/*
 * Restart action: when the current scene is a GameScene a fresh GameScene replaces it, otherwise a
 * new ArcheryScreen is shown.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class ToggleGameSceneRunnable implements Runnable {
	final ScoreScreen scene;

	ToggleGameSceneRunnable(ScoreScreen scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		if (SceneManager.getCurrentScene() instanceof GameScene) {
			SceneManager.showScene(new GameScene());
		} else {
			SceneManager.showScene(new ArcheryScreen());
		}
	}
}
