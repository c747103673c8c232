/*
 * Success outcome of the chapter-unlock purchase: plays the purchase sound and makes the first
 * level of the screen's current chapter available.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelManager;

class UnlockChapterSuccessAction implements Runnable {

  final UnlockChapterAction owner;

  UnlockChapterSuccessAction(UnlockChapterAction owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    AudioManager.playSound(GameAssets.soundPurchase);
    AllAboutYouManager.updateLevelAvailable(LevelManager
        .getFirstLevelIndexOfChapter(owner.owner.chapter));
    // Going to the same chapter runs a zero-distance glide at speed 1, so the buttons fade out and
    // back in as unlocked over 0.5 s.
    owner.owner.goToChapter(owner.owner.chapter);
  }

}
