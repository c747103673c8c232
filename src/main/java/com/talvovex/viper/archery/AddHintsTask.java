/*
 * Success callback for the hint purchase. It credits ten hints through Config, then runs the
 * stored continuation.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;

class AddHintsTask implements Runnable {
	final HintPurchaseTask parent;

	AddHintsTask(HintPurchaseTask parent, Runnable next) {
		this.parent = parent;
		this.next = next;
	}

	private final Runnable next;

	@Override
	public void run() {
		Config.addHints(10);
		next.run();
	}
}
