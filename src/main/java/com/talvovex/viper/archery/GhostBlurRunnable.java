/*
 * Deferred task that blurs an arrow-hit ghost, but only while isPass() is true; otherwise nothing
 * happens.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Ghost;

class GhostBlurRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final Ghost ghost;

	GhostBlurRunnable(ArrowContactListener3 owner, Ghost ghost) {
		this.owner = owner;
		this.ghost = ghost;
	}

	@Override
	public void run() {
		if (ghost.isPass()) {
			ghost.blur();
		}
	}
}
