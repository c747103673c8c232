/*
 * Runnable that decides what follows on the owner PlayScreen. After a HINT replay it tells the
 * player it is their turn and opens a fresh PlayScreen of the same level. Otherwise it saves the
 * replay, copies score into displayScore and overlays a LevelResultScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Replay.ReplayType;

class ReplayNextTask implements Runnable {
    final PlayScreen owner;

    ReplayNextTask(PlayScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.replayType == ReplayType.HINT) {
            GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage("Now, it is your turn");
            SceneManager.showScene(new PlayScreen(owner.level));
        } else {
            // This runs before the result screen is built, which then receives the replay's data.
            owner.saveReplay(false);
            owner.displayScore = owner.score;
            // The count of arrows left is maxArrows minus arrowsShot, so 10 allowed and 7 shot
            // passes 3.
            SceneManager
                    .showChildScene(
                            owner,
                            new LevelResultScreen(owner.level, owner.score,
                                    owner.maxArrows - owner.arrowsShot,
                                    owner.achievement, owner.replay
                                            .getReplayData()));
        }
    }

}
