/*
 * Deferred fruit pickup queued by ArrowContactListener2 during preSolve and run by GameScene after
 * the world step, once the world may be changed: it sticks the fruit to the arrow, counts the
 * carry and hands the combo to the scene for scoring.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Fruit;

class StickFruitRunnable implements Runnable {
	final ArrowContactListener2 listener;
	private final Fruit fruit;
	private final Arrow arrow;

	StickFruitRunnable(ArrowContactListener2 listener, Fruit fruit, Arrow arrow) {
		this.listener = listener;
		this.fruit = fruit;
		this.arrow = arrow;
	}

	@Override
	public void run() {

		// re-check pre-condition
		if (fruit.isSticked() || arrow.isSticked()) {
			// The same pair can be queued again on later steps while contact persists, so an
			// already stuck fruit or arrow is skipped.
			return;
		}

		// mark that two stick together
		fruit.stick(arrow);

		// calculate total score and play animation
		int combo = arrow.addCarry();
		// addCombo scores only when combo is above 1; a combo of 2 adds 2 × 200 = 400 points.
		listener.scene
				.addCombo(combo, arrow.getBody().getPosition());
		return;
	}

}
