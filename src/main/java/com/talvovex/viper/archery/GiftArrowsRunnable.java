package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;

/**
 * Runs against a ScoreScreen: flags the gift as received, has Config double the arrow-count
 * factor, shows a background message and hides the gift buttons.
 */
class GiftArrowsRunnable implements Runnable {
	final ScoreScreen scene;

	GiftArrowsRunnable(ScoreScreen scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.giftReceived = true;
		Config.doubleFactorNumArrows();
		GameConstants.PLATFORM_SPECIFIC
				.showBackgroundMessage("You have receive a gift by playing minigame successfully");
		scene.hideGiftButtons();
	}
}
