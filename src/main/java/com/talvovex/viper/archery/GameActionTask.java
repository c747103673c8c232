/*
 * A task that forwards to the owning PlayScreen's onOutOfTime when run.
 */
package com.talvovex.viper.archery;

class GameActionTask implements Runnable {
    final PlayScreen owner;

    GameActionTask(PlayScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onOutOfTime();
    }
}
