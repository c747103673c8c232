/*
 * Click action for the archery minigame button. It replaces the current scene with a new
 * ArcheryScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class MainMenuArcheryAction implements Runnable {

    final MainMenuScreen owner;

    MainMenuArcheryAction(MainMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SceneManager.showScene(new ArcheryScreen());
    }

}
