/*
 * Runnable that starts an in-app purchase request for the DOUBLE_ARROWS pack. It does not grant
 * anything itself: it builds a DoubleArrowsGrantAction for the stored level and hands it, together
 * with the failure callback, to the platform's iapRequest.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.specific.LevelDef;

class DoubleArrowsPurchaseAction implements Runnable {

	private final Runnable onFailure;
	private final LevelDef level;

	DoubleArrowsPurchaseAction(Runnable onFailure, LevelDef level) {
		this.onFailure = onFailure;
		this.level = level;
	}

	@Override
	public void run() {
		Runnable action = new DoubleArrowsGrantAction(level);
		GameConstants.PLATFORM_SPECIFIC.iapRequest(PlatformSpecific.IAPPack.DOUBLE_ARROWS, action, onFailure);
	}
}
