/*
 * Runnable for the title screen's about button that opens a new ScrollScreen as a child scene of
 * the title screen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenScrollScreenAction implements Runnable {
	final TitleScreen screen;
	
	OpenScrollScreenAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		SceneManager.showChildScene(screen, new ScrollScreen());
	}
}
