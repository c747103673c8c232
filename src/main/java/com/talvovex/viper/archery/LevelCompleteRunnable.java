/*
 * Restarts a level from the fail screen. It records the restart, counts back-to-back restarts of
 * the same level in shared GameConstants fields, shows a hint on some repeats, and then opens a
 * fresh PlayScreen for the level.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

class LevelCompleteRunnable implements Runnable {

  final FailScreen owner;
  private final LevelDef level;

  LevelCompleteRunnable(FailScreen owner, LevelDef level) {
    this.owner = owner;
    this.level = level;
  }

  @Override
  public void run() {
    AllAboutYouManager.updateLevelRestart(level.index);
    // RESTART_LEVEL_INDEX holds the last restarted level index; a different level resets the counter, so
    // only repeats of one level accumulate.
    if (GameConstants.RESTART_LEVEL_INDEX == level.index) {
      GameConstants.RESTART_LEVEL_TIMES++;
      // The first restart of a level sets the counter to 0, so the hint appears on the fifth
      // restart in a row and then on every fourth after that.
      if (GameConstants.RESTART_LEVEL_TIMES % 4 == 0) {
        GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage("Need help? Try Hint button on right screen.");
      }
    } else {
      GameConstants.RESTART_LEVEL_INDEX = level.index;
      GameConstants.RESTART_LEVEL_TIMES = 0;
    }
    SceneManager.showScene(new PlayScreen(level));
  }

}
