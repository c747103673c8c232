/*
 * Restart action for the minigames. It starts a fresh GameScene when the current scene is a
 * GameScene, and a fresh ArcheryScreen for any other current scene.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class RestartLevelAction implements Runnable {
    final LevelSelectScreen2 owner;

    RestartLevelAction(LevelSelectScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SceneManager.getCurrentScene() instanceof GameScene) {
            SceneManager.showScene(new GameScene());
        } else {
            SceneManager.showScene(new ArcheryScreen());
        }
    }
}
