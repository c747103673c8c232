/*
 * Deferred task that explodes one TNT, queued when a FIRE arrow head hits it.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.TNT;

class ExplodeTntRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final TNT tnt;

	ExplodeTntRunnable(ArrowContactListener3 owner, TNT tnt) {
		this.owner = owner;
		this.tnt = tnt;
	}

	@Override
	public void run() {
		tnt.explode();
	}
}
