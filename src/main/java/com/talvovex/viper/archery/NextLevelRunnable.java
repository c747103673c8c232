/*
 * Moves on from a finished level. It marks the next level available, then loads it directly when
 * it is in the same chapter, or else opens chapter select sliding to the chapter of that next
 * level.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;

class NextLevelRunnable implements Runnable {

  final FailScreen owner;
  private final LevelDef level;

  NextLevelRunnable(FailScreen owner, LevelDef level) {
    this.owner = owner;
    this.level = level;
  }

  @Override
  public void run() {
    AllAboutYouManager.updateLevelAvailable(level.index + 1);
    if (LevelManager.hasNextLevelInChapter(level.index)) {
      LevelManager.loadAndGotoLevel(level.index + 1, false);
    } else {
      SceneManager
          .showScene(new ChapterSelectScreen(LevelManager.getChapterOfLevel(level.index + 1), true));
    }
  }

}
