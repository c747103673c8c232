/*
 * Failure callback for the purchase started by HintPurchaseTask. It shows a background message
 * telling the player the purchase failed.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;

class PurchaseFailedTask implements Runnable {
	final HintPurchaseTask parent;

	PurchaseFailedTask(HintPurchaseTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage("Sorry, purchase failed. Please try again later.");
	}
}
