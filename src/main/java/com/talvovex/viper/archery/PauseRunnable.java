/*
 * Pause button action; GameScene.pause calls back, which opens the level-select child scene.
 */
package com.talvovex.viper.archery;

class PauseRunnable implements Runnable {

	final GameScene scene;

	PauseRunnable(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.pause();
	}
}
