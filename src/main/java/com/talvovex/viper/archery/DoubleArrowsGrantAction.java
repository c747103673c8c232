/*
 * Runnable that plays the purchase sound, doubles the arrow factor held in Config, and then shows
 * a fresh PlayScreen for the level passed in, so that level starts over.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.LevelDef;

class DoubleArrowsGrantAction implements Runnable {

    private final LevelDef level;

    DoubleArrowsGrantAction(LevelDef level) {
        this.level = level;
    }

    @Override
    public void run() {
        AudioManager.playSound(GameAssets.soundPurchase);
        Config.doubleFactorNumArrows();
        SceneManager.showScene(new PlayScreen(level));
    }
}
