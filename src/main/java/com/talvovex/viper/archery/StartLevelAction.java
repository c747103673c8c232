/*
 * Restarts a level from the pause board. It records the restart with AllAboutYouManager and counts
 * repeated restarts of the same level in two static fields of GameConstants. It shows a hint
 * message on every fourth repeat, then opens a new PlayScreen for the level. The level must be
 * non-null, since its index is read first.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

class StartLevelAction implements Runnable {
    final LevelSelectScreen2 owner;
    private final LevelDef level;

    StartLevelAction(LevelSelectScreen2 owner, LevelDef level) {
        this.owner = owner;
        this.level = level;
    }

    @Override
    public void run() {
        AllAboutYouManager.updateLevelRestart(level.index);

        // Example: switching to level 7 stores index 7 and resets the count to 0. The next
        // restarts of 7 count 1, 2, 3, 4, and the hint shows at 4, then again at 8.
        if (GameConstants.RESTART_LEVEL_INDEX == level.index) {
            GameConstants.RESTART_LEVEL_TIMES++;

            if (GameConstants.RESTART_LEVEL_TIMES % 4 == 0) {
                GameConstants.PLATFORM_SPECIFIC
                        .showBackgroundMessage("Need help? Try Hint button on right screen.");
            }
        } else {
            GameConstants.RESTART_LEVEL_INDEX = level.index;
            GameConstants.RESTART_LEVEL_TIMES = 0;
        }

        SceneManager.showScene(new PlayScreen(level));
    }
}
