/*
 * Runnable that holds one balloon and calls its explode method only when a caller runs the task,
 * not when the task is built.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Balloon;

class BalloonExplodeTask implements Runnable {
    final ArrowContactListener3 outer;

    private final Balloon balloon;

    BalloonExplodeTask(ArrowContactListener3 outer, Balloon balloon) {
        super();
        this.outer = outer;
        this.balloon = balloon;
    }

    @Override
    public void run() {
        this.balloon.explode();
    }
}
