/*
 * Runnable that pauses the owner PlayScreen, so that a pause can be passed around as a task.
 */
package com.talvovex.viper.archery;

class PauseTask implements Runnable {
    final PlayScreen owner;

    PauseTask(PlayScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pause();
    }
}
