/*
 * Scoring callback for one SunMoon, reaching the PlayScreen through the spawning handler's owner.
 * It increments the achievement's hidden-found count, then adds the SunMoon's score at its body's
 * current position.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.SunMoon;

class ScoringTask implements Runnable {
    final UbjectSpawnHandler parent;

    ScoringTask(UbjectSpawnHandler parent, SunMoon sunMoon) {
        this.parent = parent;
        this.sunMoon = sunMoon;
    }

    private final SunMoon sunMoon;

    @Override
    public void run() {
        parent.owner.achievement.numHiddenFound++;
        parent.owner.addScore(sunMoon.getScore(), sunMoon.getBody().getPosition());
    }
}
