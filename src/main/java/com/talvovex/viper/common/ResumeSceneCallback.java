/*
 * Tween callback that ends the transition, gives the scene's multiplexer back to SceneManager's
 * input processor, drops the child scene, re-enables the scene and calls show.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ResumeSceneCallback implements TweenCallback {

	private final ExtendedScene scene;

	ResumeSceneCallback(ExtendedScene scene) {
		this.scene = scene;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		SceneManager.transitioning = false;
		SceneManager.inputProcessor.addProcessor(scene.getInputMultiplexer());
		scene.setChildScene(null);
		scene.setBeingDisabled(false);
		scene.show();
	}

}
