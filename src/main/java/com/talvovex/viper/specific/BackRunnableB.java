/*
 * Runnable that, when run, calls back() on the ExtendedScene it was built with.
 */
package com.talvovex.viper.specific;

import com.talvovex.viper.common.ExtendedScene;

class BackRunnableB implements Runnable {
	private final ExtendedScene target;

	BackRunnableB(ExtendedScene target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.back();
	}
}
