/*
 * Collects an item once: the isGetted() guard stops a second queued pickup. Arrow items raise
 * maxArrows, score items add score at the item's position, and the item vanishes either way.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.ItemHelper;

class ItemPickupRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final ItemHelper item;

	ItemPickupRunnable(ArrowContactListener3 owner, ItemHelper item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		if (!item.isGetted()) {
			item.setGetted();
			int amount = item.getAmount();
			if (item.isArrows()) {
				owner.owner.maxArrows += amount;
			} else if (item.isScore()) {
				owner.owner.addScore(amount, item.getBody().getPosition());
			}
			item.vanish();
		}
	}
}
