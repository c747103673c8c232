/*
 * Tween callback that fires when the fade switch reaches full black. It disposes the old scene, if
 * there is one, makes the target current and starts the fade lightening.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SceneSwitchResetCallback implements TweenCallback {
    private final ExtendedScene targetScene;

    SceneSwitchResetCallback(ExtendedScene targetScene) {
        this.targetScene = targetScene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Alpha is set to exactly 1 and the direction to -1, so update lightens the screen from
        // full black over the next 0.5 s.
        SceneManager.fadeAlpha = 1.0f;
        SceneManager.fadeDirection = -1;

        // dispose the old scene
        if (SceneManager.currentScene != null) {
            SceneManager.currentScene.dispose();
        }
        SceneManager.currentScene = targetScene;
    }
}
