/*
 * Deferred health box pickup: vanishes the box, calls health() with the amount captured at contact
 * time on every cage in the PlayScreen, then plays the health sound.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.specific.ubjects.Cage;
import com.talvovex.viper.specific.ubjects.HealthBox;

class HealthBoxRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final HealthBox box;
	private final float health;

	HealthBoxRunnable(ArrowContactListener3 owner, HealthBox box, float health) {
		this.owner = owner;
		this.box = box;
		this.health = health;
	}

	@Override
	public void run() {
		box.vanish();

		for (Cage cage : owner.owner.cages) {
			cage.health(health);
		}

		AudioManager.playSound(GameAssets.soundHealth);
	}
}
