/*
 * Click listener bound to one level index. A click loads that level through LevelManager, passing
 * as the second flag whether left Control is held at that moment.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.viper.specific.LevelManager;

class LevelClickListener extends ClickListener {

	private final int levelIndex;
	
	LevelClickListener(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		final boolean controlPressed = Gdx.input.isKeyPressed(Keys.CONTROL_LEFT);
		LevelManager.loadAndGotoLevel(levelIndex, controlPressed);
	}
}
