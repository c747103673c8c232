/*
 * Story button handler: opens StoryScreen with argument 1 on chapter 4 and 0 otherwise, with no
 * callback.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class PurchaseChapterAction implements Runnable {

  final ChapterSelectScreen owner;

  PurchaseChapterAction(ChapterSelectScreen owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    SceneManager.showScene(new StoryScreen(owner.chapter == 4 ? 1 : 0, null));
  }

}
