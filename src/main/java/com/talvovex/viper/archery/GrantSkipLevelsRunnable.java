/*
 * Success outcome of the skip-pack purchase: plays the purchase sound, adds skips, spends one on
 * the current skip, reports how many remain, then runs the granted callback.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;

class GrantSkipLevelsRunnable implements Runnable {

  final SkipLevelRunnable owner;
  private final Runnable onGranted;

  GrantSkipLevelsRunnable(SkipLevelRunnable owner, Runnable onGranted) {
    this.owner = owner;
    this.onGranted = onGranted;
  }

  @Override
  public void run() {
    AudioManager.playSound(GameAssets.soundPurchase);
    // Adding 10 and then consuming one leaves 9 when the count was 0.
    Config.addSkipLevel(10);
    Config.consumeSkipLevel();
    GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage(String.format("You have %d times to skip level left.",
        Config.getNumSkipLevelLeft()));
    onGranted.run();
  }

}
