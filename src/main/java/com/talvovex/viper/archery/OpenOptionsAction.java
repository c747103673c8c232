/*
 * Opens OptionsScreen as a child of the pause board through showChildScene, unlike the actions
 * that replace the scene.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenOptionsAction implements Runnable {
    final LevelSelectScreen2 owner;

    OpenOptionsAction(LevelSelectScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SceneManager.showChildScene(owner, new OptionsScreen());
    }
}
