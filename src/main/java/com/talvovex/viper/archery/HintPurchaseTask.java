/*
 * A gate in front of a hinted action. It runs onSuccess at once when hints remain or the level is
 * already hinted. Otherwise it requests the ADD_HINTS purchase, with AddHintsTask on success and
 * PurchaseFailedTask on failure.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.specific.AllAboutYouManager;

class HintPurchaseTask implements Runnable {
	final PlayScreen owner;

	HintPurchaseTask(PlayScreen owner, int hintsLeft, Runnable onSuccess) {
		this.owner = owner;
		this.hintsLeft = hintsLeft;
		this.onSuccess = onSuccess;
	}

	/**
	 * A snapshot of the hint count taken when the task was built; run does not read the count
	 * again.
	 */
	private final int hintsLeft;
	private final Runnable onSuccess;

	@Override
	public void run() {
		if (hintsLeft > 0 || AllAboutYouManager.getLevelIsHinted(owner.level.index)) {
			onSuccess.run();
		} else {
			GameConstants.PLATFORM_SPECIFIC.iapRequest(PlatformSpecific.IAPPack.ADD_HINTS, new AddHintsTask(this, onSuccess), new PurchaseFailedTask(this));
		}
	}
}
