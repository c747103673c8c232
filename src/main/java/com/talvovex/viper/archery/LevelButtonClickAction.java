/*
 * Click handler for one level slot that turns the owner's chapter and the slot's sub-index into a
 * level index, and loads it only if that level is available.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelManager;

class LevelButtonClickAction implements Runnable {

  final ChapterSelectScreen owner;
  private final int subIndex;

  LevelButtonClickAction(ChapterSelectScreen owner, int subIndex) {
    this.owner = owner;
    this.subIndex = subIndex;
  }

  @Override
  public void run() {
    // The chapter is read at click time, so one action serves every chapter.
    int index = LevelManager.getLevelIndexFromChapterAndSubIndex(owner.chapter, subIndex);
    
    if (AllAboutYouManager.getLevelAvailable(index)) {
      LevelManager.loadAndGotoLevel(index, false);
    }
  }

}
