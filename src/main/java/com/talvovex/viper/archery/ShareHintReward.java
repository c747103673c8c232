/*
 * Share reward: each of the first two shares counted in Config adds three hints, six at most. The
 * share button is hidden in every case.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;

class ShareHintReward implements Runnable {
	final ShareScoreRunnable owner;

	ShareHintReward(ShareScoreRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (Config.getNumShareToGetHints() < 2) {
			Config.increaseNumShareToGetHints();
			Config.addHints(3);
			GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage(String.format(
					"You have %d hints left.", Config.getNumHintsLeft()));
		}
		owner.parent.owner.hintShareButton.setVisible(false);
	}
}
