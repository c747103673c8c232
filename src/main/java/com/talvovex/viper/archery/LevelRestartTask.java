/*
 * Runnable that records a restart of the level by its index with AllAboutYouManager and then shows
 * a fresh PlayScreen for the same level definition.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;

/**
 * Callback to restart current level.
 */
class LevelRestartTask implements Runnable {
	
	final LevelResultScreen screen;
	private final LevelDef level;

	LevelRestartTask(LevelResultScreen screen, LevelDef level) {
		this.screen = screen;
		this.level = level;
	}

	@Override
	public void run() {
        AllAboutYouManager.updateLevelRestart(level.index);
        // The restart is recorded before the scene switch.
        SceneManager.showScene(new PlayScreen(level));
	}

}
