/*
 * Deferred task that burns grass an arrow stuck into, using the PlayScreen's rayHandler, the same
 * as BurnGrassRunnable.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Grass;

class StickBurnGrassRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final Grass grass;

	StickBurnGrassRunnable(ArrowContactListener3 owner, Grass grass) {
		this.owner = owner;
		this.grass = grass;
	}

	@Override
	public void run() {
		grass.burn(owner.owner.rayHandler);
	}
}
