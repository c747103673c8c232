/*
 * Sets the owner StatsScreen's progress to 1 and timer to 0, and queues a ShareScoreRunnable.
 */
package com.talvovex.viper.archery;

class ResetTweenRunnable implements Runnable {

  final StatsScreen owner;

  ResetTweenRunnable(StatsScreen owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.progress = 1;
    owner.timer = 0;
    owner.pendingAction = new ShareScoreRunnable(this);
  }

}
