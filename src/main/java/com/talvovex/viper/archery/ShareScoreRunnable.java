/*
 * Builds a share message from the total score and the rank name chosen by that total, then
 * publishes it through the platform layer with a ShareHintReward completion callback.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.specific.AllAboutYouManager;

class ShareScoreRunnable implements Runnable {
	final ResetTweenRunnable parent;

	ShareScoreRunnable(ResetTweenRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// The rank index is derived from this same total, so the rank name always matches the
		// score in the message.
		int score = AllAboutYouManager.getTotal();
		String ranking = GameConstants.RANK_NAMES[AllAboutYouManager
				.getPrizeIndexBasedOnTotal(score)];
		// The completion callback gets this runnable, not the held parent.
		GameConstants.PLATFORM_SPECIFIC.facebookPublish(String.format(
				"I have reached %d points and is %s in game '" + "Free the "
						+ "Birds" + "' by ExampleSoft!", score, ranking),
				new ShareHintReward(this));
	}
}
