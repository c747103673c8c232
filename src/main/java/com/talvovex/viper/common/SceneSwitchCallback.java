/*
 * Tween callback that finishes a scene switch at the end of the old scene's transition-out. It
 * disposes the current scene, if there is one, and makes the target the current scene without
 * touching the fade.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SceneSwitchCallback implements TweenCallback {
    private final ExtendedScene targetScene;

    SceneSwitchCallback(ExtendedScene targetScene) {
        this.targetScene = targetScene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // dispose the old scene
        if (SceneManager.currentScene != null) {
            SceneManager.currentScene.dispose();
        }
        SceneManager.currentScene = targetScene;
    }
}
