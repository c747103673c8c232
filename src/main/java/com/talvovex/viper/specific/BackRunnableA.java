package com.talvovex.viper.specific;

import com.talvovex.viper.common.BaseScreen;

/**
 * Runnable that calls back() on the given screen.
 */
class BackRunnableA implements Runnable {
	private final BaseScreen target;

	BackRunnableA(BaseScreen target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.back();
	}
}
