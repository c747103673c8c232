/*
 * Runnable wired to the title screen's more-games button; it only asks the platform layer to open
 * its more-games destination.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;

class ToggleMusicAction implements Runnable {
	final TitleScreen screen;
	
	ToggleMusicAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		GameConstants.PLATFORM_SPECIFIC.gotoMoreGames();
	}
}
