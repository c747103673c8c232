package com.talvovex.viper.specific;

import com.talvovex.viper.common.BaseScreen;

/**
 * Runnable that calls back() on the given screen.
 */
class BackRunnableB implements Runnable {
	private final BaseScreen target;

	BackRunnableB(BaseScreen target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.back();
	}
}
