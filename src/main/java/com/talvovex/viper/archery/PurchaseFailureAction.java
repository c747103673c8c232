/*
 * Runnable that shows a fixed purchase-failed background message through the platform layer.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;

class PurchaseFailureAction implements Runnable {

	@Override
	public void run() {
		GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage("Sorry, purchase failed. Please try again later.");
	}
}
