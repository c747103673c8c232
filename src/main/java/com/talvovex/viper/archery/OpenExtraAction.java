/*
 * Click action used by the no-argument pause board's menu button. It replaces the scene with a new
 * TitleScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenExtraAction implements Runnable {
    final LevelSelectScreen2 owner;

    OpenExtraAction(LevelSelectScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SceneManager.showScene(new TitleScreen());
    }
}
