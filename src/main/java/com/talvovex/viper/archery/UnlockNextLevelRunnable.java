/*
 * Opens StoryScreen with argument 1 and an UnlockNextLevelAfterAdRunnable, leaving the next-level
 * unlock to whenever StoryScreen runs that callback.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.LevelDef;

class UnlockNextLevelRunnable implements Runnable {

  final FailScreen owner;
  private final LevelDef level;

  UnlockNextLevelRunnable(FailScreen owner, LevelDef level) {
    this.owner = owner;
    this.level = level;
  }

  @Override
  public void run() {
    SceneManager.showScene(new StoryScreen(1, new UnlockNextLevelAfterAdRunnable(this, level)));
  }

}
