/*
 * Runnable that goes to the next level when the chapter has one after this index. Otherwise it
 * opens chapter select for the chapter of the level past this one, then plays the next-level
 * sound.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;

/**
 * Callback to load next level.
 */
class NextLevelTask implements Runnable {
	final LevelResultScreen screen;
	private final LevelDef level;

	NextLevelTask(LevelResultScreen screen, LevelDef level) {
		this.screen = screen;
		this.level = level;
	}

	@Override
	public void run() {
		// For example, at the chapter's last level the select screen receives the chapter of index
		// + 1.
		if (LevelManager.hasNextLevelInChapter(level.index)) {
			LevelManager.loadAndGotoLevel(level.index + 1, false);
		} else {
			SceneManager.showScene(new ChapterSelectScreen(LevelManager
					.getChapterOfLevel(level.index + 1), true));
		}
		AudioManager.playSound(GameAssets.soundNextLevel);
	}
}
