/*
 * Runnable for the play button that routes the player either to the opening story or straight to
 * chapter selection, depending on a saved flag.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.SceneManager;

class PlayAction implements Runnable {
	
	final TitleScreen screen;
	
	PlayAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		if (Config.getIsShowFirstStory()) {
			// The flag is saved as false before the story starts, so every later press goes
			// directly to ChapterSelectScreen.
			Config.saveIsShowFirstStory(false);
			// Story 0 ends by running StoryCompleteAction, which shows chapter selection.
			SceneManager.showScene(
				new StoryScreen(
					0,
					new StoryCompleteAction(this)
				)
			);
		} else {
			SceneManager.showScene(new ChapterSelectScreen());
		}
	}
}
