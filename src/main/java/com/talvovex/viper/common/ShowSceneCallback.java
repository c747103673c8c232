/*
 * Tween callback that clears the fading and transitioning flags, then re-enables and wires input
 * for the stored scene. show is called on SceneManager.currentScene as read when the callback
 * fires, not on the stored scene.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ShowSceneCallback implements TweenCallback {

	private final ExtendedScene scene;

	ShowSceneCallback(ExtendedScene scene) {
		this.scene = scene;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		SceneManager.fading = false;
		SceneManager.transitioning = false;
		scene.setBeingDisabled(false);
		SceneManager.inputProcessor.addProcessor(scene.getInputMultiplexer());
		SceneManager.currentScene.show();
	}

}
