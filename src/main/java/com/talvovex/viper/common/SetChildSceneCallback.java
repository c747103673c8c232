/*
 * Tween callback that, when it fires, only attaches the child scene to its parent, changing no
 * SceneManager flags or input routing.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SetChildSceneCallback implements TweenCallback {

	private final ExtendedScene scene;
	private final ExtendedScene childScene;

	SetChildSceneCallback(ExtendedScene scene, ExtendedScene childScene) {
		this.scene = scene;
		this.childScene = childScene;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		scene.setChildScene(childScene);
	}

}
