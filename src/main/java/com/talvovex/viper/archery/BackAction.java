/*
 * Runs the owning pause screen's back(), which does nothing while its ad delay is running.
 */
package com.talvovex.viper.archery;

class BackAction implements Runnable {
    final LevelSelectScreen2 owner;

    BackAction(LevelSelectScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.back();
    }
}
