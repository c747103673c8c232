/*
 * Callback run after a score share that grants hints while the saved share count is below 2, then
 * hides the title screen's share button.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;

class ShareRewardAction implements Runnable {
	
	final ShareScoreAction shareAction;
	
	ShareRewardAction(ShareScoreAction shareAction) {
		this.shareAction = shareAction;
	}
	
	@Override
	public void run() {
		if (Config.getNumShareToGetHints() < 2)
		{
			Config.increaseNumShareToGetHints();				
			// Each rewarded share adds 3 hints, and the message reports the new total read back
			// from Config.
			Config.addHints(3);				
			GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage(
				String.format("You have %d hints left.", Config.getNumHintsLeft()));
		}
		// This runs whether or not a reward was given, reaching the button through the
		// ShareScoreAction's title screen.
		shareAction.screen.shareButton.setVisible(false);
	}
}
