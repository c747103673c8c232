/*
 * Click action for the pause board's levels button. It replaces the scene with a new
 * ChapterSelectScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenMenuAction implements Runnable {
    final LevelSelectScreen2 owner;

    OpenMenuAction(LevelSelectScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SceneManager.showScene(new ChapterSelectScreen());
    }
}
