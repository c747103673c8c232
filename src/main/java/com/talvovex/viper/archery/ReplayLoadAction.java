/*
 * Click action for the replay button. It reads the level's saved best replay from a JSON file into
 * ReplayData, then opens a PlayScreen for that level in PLAYER_REPLAY_BEST mode.
 * LevelSelectScreen2 only wires this action when the file existed at construction.
 */
package com.talvovex.viper.archery;

import static com.talvovex.viper.specific.Replay.ReplayType.PLAYER_REPLAY_BEST;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.Replay.ReplayData;

class ReplayLoadAction implements Runnable {
    final LevelSelectScreen2 owner;
    private final FileHandle replayFile;
    private final LevelDef level;

    ReplayLoadAction(LevelSelectScreen2 owner, FileHandle replayFile, LevelDef level) {
        this.owner = owner;
        this.replayFile = replayFile;
        this.level = level;
    }

    @Override
    public void run() {
        // The cast assumes loadJsonObject returns an instance of the requested ReplayData class.
        ReplayData data = (ReplayData) Helper.loadJsonObject(replayFile,
                ReplayData.class, true);
        SceneManager.showScene(new PlayScreen(level, data, PLAYER_REPLAY_BEST));
    }
}
