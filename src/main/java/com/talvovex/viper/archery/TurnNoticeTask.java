/*
 * Runnable that HintTurnTask hands to HintFailScreen. When run, it tells the player it is their
 * turn and sets restart on the hint task's owner PlayScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;

class TurnNoticeTask implements Runnable {
    final HintTurnTask outer;

    TurnNoticeTask(HintTurnTask outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void run() {
        GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage("Now, it is your turn");
        outer.owner.restart = true;
    }
}
