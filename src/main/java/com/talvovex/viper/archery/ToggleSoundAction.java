/*
 * Runnable wired to the title screen's like button; it only asks the platform layer to open its
 * vote-game destination.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;

class ToggleSoundAction implements Runnable {
	final TitleScreen screen;
	
	ToggleSoundAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		GameConstants.PLATFORM_SPECIFIC.gotoVoteGame();
	}
}
