/*
 * Tween callback that ends the transition, re-enables the scene, adds its multiplexer to
 * SceneManager's input processor and calls show. It leaves the child scene and the fading flag
 * untouched.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ShowAfterTweenCallback implements TweenCallback {

	private final ExtendedScene scene;

	ShowAfterTweenCallback(ExtendedScene scene) {
		this.scene = scene;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		SceneManager.transitioning = false;
		scene.setBeingDisabled(false);
		SceneManager.inputProcessor.addProcessor(scene.getInputMultiplexer());
		scene.show();
	}

}
