/*
 * Deferred task that burns one Grass using the PlayScreen's rayHandler, reached through the
 * contact listener.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Grass;

class BurnGrassRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final Grass grass;

	BurnGrassRunnable(ArrowContactListener3 owner, Grass grass) {
		this.owner = owner;
		this.grass = grass;
	}

	@Override
	public void run() {
		grass.burn(owner.owner.rayHandler);
	}
}
