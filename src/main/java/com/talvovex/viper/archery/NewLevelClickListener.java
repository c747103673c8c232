/*
 * Click listener for the New button. It reads the screen's nextLevelIndex at click time, not at
 * construction, and loads that level through LevelManager with the flag set to true.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.viper.specific.LevelManager;

class NewLevelClickListener extends ClickListener {

	private final LevelSelectScreen screen;

	NewLevelClickListener(LevelSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		LevelManager.loadAndGotoLevel(screen.nextLevelIndex, true);
	}
}
