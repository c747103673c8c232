/*
 * Runnable that shows a child screen over the owner PlayScreen. For a HINT replay it records the
 * level in the wrong-hint list and shows HintFailScreen with a TurnNoticeTask. Otherwise it copies
 * score into displayScore and shows FailScreen with the level and end reason.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Replay.ReplayType;

class HintTurnTask implements Runnable {
    final PlayScreen owner;

    HintTurnTask(PlayScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.replayType == ReplayType.HINT) {
            Config.addWrongLevelHint(owner.level.index);
            SceneManager.showChildScene(
                    owner,
                    new HintFailScreen(owner.replayType == ReplayType.HINT,
                            new TurnNoticeTask(HintTurnTask.this)));
        } else {
            owner.displayScore = owner.score;
            SceneManager.showChildScene(owner, new FailScreen(owner.level, owner.endReason));
        }
    }
}
