/*
 * Click handler for the pause button that calls pause on the screen it was built with.
 */
package com.talvovex.viper.archery;

class PauseAction implements Runnable {

	final ArcheryScreen screen;

	PauseAction(ArcheryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.pause();
	}
}
