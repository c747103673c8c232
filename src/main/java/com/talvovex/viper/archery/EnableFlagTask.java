/*
 * A task that only sets the owning PlayScreen's restart flag to true when run.
 */
package com.talvovex.viper.archery;

class EnableFlagTask implements Runnable {
    final PlayScreen owner;

    EnableFlagTask(PlayScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.restart = true;
    }
}
