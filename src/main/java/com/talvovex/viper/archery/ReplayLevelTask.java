/*
 * Runnable that opens PlayScreen replaying the stored replay data on the same level.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.Replay.ReplayData;
import com.talvovex.viper.specific.Replay.ReplayType;

/**
 * Callback to play replay.
 */
class ReplayLevelTask implements Runnable {
	
	final LevelResultScreen screen;
	private final LevelDef level;
	private final ReplayData replayData;

	ReplayLevelTask(LevelResultScreen screen, LevelDef level,
			ReplayData replayData) {
		this.screen = screen;
		this.level = level;
		this.replayData = replayData;
	}

	@Override
	public void run() {
		SceneManager
				.showScene(new PlayScreen(
						level,
						replayData,
						screen.newHighScore ? ReplayType.PLAYER_REPLAY_BEST
								: ReplayType.PLAYER_REPLAY));
	}

}
