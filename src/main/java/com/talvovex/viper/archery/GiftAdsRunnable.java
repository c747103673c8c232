/*
 * Runs against a ScoreScreen: flags the gift as received, saves the ads setting as false, shows a
 * background message and hides the gift buttons.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;

class GiftAdsRunnable implements Runnable {
	final ScoreScreen scene;

	GiftAdsRunnable(ScoreScreen scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.giftReceived = true;
		Config.saveIsAds(false);
		GameConstants.PLATFORM_SPECIFIC
				.showBackgroundMessage("You have receive a gift by playing minigame successfully");
		scene.hideGiftButtons();
	}
}
