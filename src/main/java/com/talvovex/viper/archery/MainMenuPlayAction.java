/*
 * Click action for the fruit-shoot minigame button. It replaces the current scene with a new
 * GameScene.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class MainMenuPlayAction implements Runnable {

    final MainMenuScreen owner;

    MainMenuPlayAction(MainMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SceneManager.showScene(new GameScene());
    }

}
