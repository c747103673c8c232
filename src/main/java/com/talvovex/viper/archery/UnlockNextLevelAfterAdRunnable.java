/*
 * Callback handed to StoryScreen: makes the level after the given one available, then opens
 * chapter select sliding to chapter 4.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

class UnlockNextLevelAfterAdRunnable implements Runnable {

  final UnlockNextLevelRunnable owner;
  private final LevelDef level;

  UnlockNextLevelAfterAdRunnable(UnlockNextLevelRunnable owner, LevelDef level) {
    this.owner = owner;
    this.level = level;
  }

  @Override
  public void run() {
    AllAboutYouManager.updateLevelAvailable(level.index + 1);
    SceneManager.showScene(new ChapterSelectScreen(4, true));
  }
}
