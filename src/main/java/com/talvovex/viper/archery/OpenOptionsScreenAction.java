/*
 * Runnable for a title-screen button that opens a new OptionsScreen as a child scene layered over
 * that title screen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenOptionsScreenAction implements Runnable {
	final TitleScreen screen;
	
	OpenOptionsScreenAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		SceneManager.showChildScene(screen, new OptionsScreen());
	}
}
