/*
 * Runnable for the share button that builds a score message from the player's total and rank name,
 * then passes it to the platform's publish call with ShareRewardAction as the callback.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.specific.AllAboutYouManager;

class ShareScoreAction implements Runnable {
	
	final TitleScreen screen;
	
	ShareScoreAction(TitleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		int points = AllAboutYouManager.getTotal();
		// The total picks a prize index, and that index selects the rank text from RANK_NAMES.
		String rank = GameConstants.RANK_NAMES[AllAboutYouManager.getPrizeIndexBasedOnTotal(points)];
		GameConstants.PLATFORM_SPECIFIC.facebookPublish(		
			String.format(
				"I have reached %d points and is %s in game 'Free the Birds' by ExampleGames!",
				points, rank
			),
			
			new ShareRewardAction(this)
		);
	}
}
