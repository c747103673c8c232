/*
 * Failure outcome of the chapter-unlock purchase; it only shows a background message and leaves
 * progress and the screen unchanged.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;

class UnlockChapterFailedAction implements Runnable {

  final UnlockChapterAction owner;

  UnlockChapterFailedAction(UnlockChapterAction owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage("Sorry, purchase failed. Please try again later.");
  }

}
