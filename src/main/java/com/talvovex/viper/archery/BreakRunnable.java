/*
 * Deferred task that calls breakIt() with no argument on one Breakable that an arrow head broke
 * through.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Breakable;

class BreakRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final Breakable breakable;

	BreakRunnable(ArrowContactListener3 owner, Breakable breakable) {
		this.owner = owner;
		this.breakable = breakable;
	}

	@Override
	public void run() {
		breakable.breakIt();
	}
}
