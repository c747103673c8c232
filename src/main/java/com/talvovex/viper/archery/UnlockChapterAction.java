/*
 * Lock overlay handler that requests the chapter-unlock purchase with the success and failure
 * actions, both of which reach the screen through this object's owner field.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.PlatformSpecific;

class UnlockChapterAction implements Runnable {

  final ChapterSelectScreen owner;

  UnlockChapterAction(ChapterSelectScreen owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    GameConstants.PLATFORM_SPECIFIC.iapRequest(PlatformSpecific.IAPPack.UNLOCK_CHAPTER,
        new UnlockChapterSuccessAction(this), new UnlockChapterFailedAction(this));
  }

}
