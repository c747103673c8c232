/*
 * Runnable that opens the hint replay for the owner's level. It charges one hint only if the level
 * has not been hinted before, then marks the level as hinted. It then loads replay data from the
 * file handle and shows a new PlayScreen that plays it as a HINT replay.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Replay.ReplayData;
import com.talvovex.viper.specific.Replay.ReplayType;

class HintConsumeTask implements Runnable {
    final PlayScreen owner;

    private final FileHandle handle;

    HintConsumeTask(PlayScreen owner, FileHandle handle) {
        super();
        this.owner = owner;
        this.handle = handle;
    }

    @Override
    public void run() {

        // Check consume hint
        if (!AllAboutYouManager.getLevelIsHinted(owner.level.index)) {
            // Because of the check above, showing the hint for the same level again costs nothing.
            // consumeHint stops at zero, so the count shown is never negative.
            Config.consumeHint();
            GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage(String.format(
                    "You have %d hints left.",
                    Config.getNumHintsLeft()));
        }

        // Remember
        AllAboutYouManager.updateLevelHinted(owner.level.index);

        // The level is marked as hinted before this line, so every later hint on this level is
        // free.
        SceneManager.showScene(new PlayScreen(owner.level,
                (ReplayData) Helper.loadJsonObject(handle, ReplayData.class, false),
                ReplayType.HINT));
    }
}
