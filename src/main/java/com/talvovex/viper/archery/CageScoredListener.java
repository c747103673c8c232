/*
 * Takes a scored Cage and divides its final score by Config's live-time factor. It credits the
 * result to the PlayScreen at the cage's position, counts a hit, then asks the screen to check for
 * a win.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Runnable1;
import com.talvovex.viper.specific.ubjects.Cage;

class CageScoredListener implements Runnable1 {
    final PlayScreen owner;

    CageScoredListener(PlayScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run(Object object) {
        Cage cage = (Cage) object;
        int rawScore = cage.getFinalScore();
        // The 1f forces float division before truncation, and UbjectSpawnHandler multiplied this
        // cage's live time by the same factor. Example: a score of 300 with a factor of 1.5 adds
        // 200.
        int addedScore = (int) (rawScore * 1f / Config.getFactorLiveTime());
        owner.addScore(addedScore, cage.getBody().getPosition());
        owner.targetsHit++;
        owner.checkWin();
    }
}
