/*
 * Skips past a failed level. If the next level is already available it continues straight away
 * with onSkipGranted. Otherwise it spends one stored skip, or, when none are left, hands
 * GrantSkipLevelsRunnable and onPurchaseSkip to the skip-pack purchase request.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

class SkipLevelRunnable implements Runnable {

  final FailScreen owner;
  private final LevelDef level;
  private final Runnable onPurchaseSkip;
  private final Runnable onSkipGranted;

  SkipLevelRunnable(FailScreen owner, LevelDef level, Runnable onPurchaseSkip, Runnable onSkipGranted) {
    this.owner = owner;
    this.level = level;
    this.onPurchaseSkip = onPurchaseSkip;
    this.onSkipGranted = onSkipGranted;
  }

  @Override
  public void run() {
    if (!AllAboutYouManager.getLevelAvailable(level.index + 1)) {
      // <= 0 also covers a negative stored count.
      if (Config.getNumSkipLevelLeft() <= 0) {
        GameConstants.PLATFORM_SPECIFIC.iapRequest(
            PlatformSpecific.IAPPack.ADD_SKIP_LEVEL,
            new GrantSkipLevelsRunnable(this, onSkipGranted), onPurchaseSkip);
      } else {
        // One skip is spent, and the remaining count is shown before continuing.
        Config.consumeSkipLevel();
        GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage(String.format("You have %d times to skip level left.",
            Config.getNumSkipLevelLeft()));
        onSkipGranted.run();
      }
    } else {
      // No skip is spent when the next level is already open.
      onSkipGranted.run();
    }
  }

}
