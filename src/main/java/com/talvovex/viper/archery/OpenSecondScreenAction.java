/*
 * Runnable for the minigame button that opens a new MainMenuScreen as a child scene of the title
 * screen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenSecondScreenAction implements Runnable {
	final TitleScreen screen;
	
	OpenSecondScreenAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		SceneManager.showChildScene(screen, new MainMenuScreen());
	}
}
