/*
 * Runnable for the stats button that opens a new StatsScreen as a child scene of the title screen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class OpenStatsScreenAction implements Runnable {
	final TitleScreen screen;
	
	OpenStatsScreenAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		SceneManager.showChildScene(screen, new StatsScreen(null));
	}
}
