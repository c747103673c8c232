/*
 * Deferred work, queued by ArrowContactListener and run after the physics step, that sticks a
 * fruit onto an arrow and scores any combo.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Fruit;

class StickFruitTask implements Runnable {

	final ArrowContactListener listener;

	private final Fruit fruit;
	private final Arrow arrow;

	StickFruitTask(ArrowContactListener listener, Fruit fruit, Arrow arrow) {
		this.listener = listener;
		this.fruit = fruit;
		this.arrow = arrow;
	}

	@Override
	public void run() {
		if (!fruit.isSticked() && !arrow.isSticked()) {
			fruit.stick(arrow);
			listener.screen.addComboScore(arrow.addCarry(), arrow.getBody().getPosition());
		}
	}
}
