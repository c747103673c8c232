/*
 * Click listener for the property window's Done button: it hands input back from the stage to the
 * editor, hides the window and the value field, and reapplies the level's zoom.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DoneClickListener extends ClickListener {
	
	final LevelEditorScreen screen;
	private final TextField field;
	
	DoneClickListener(LevelEditorScreen screen, TextField field) {
		this.screen = screen;
		this.field = field;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Refresh screen
		screen.getInputMultiplexer().removeProcessor(screen.stage);
		// Undoes the swap made in showProperties, so editor touches and camera keys work again.
		screen.getInputMultiplexer().addProcessor(screen);
		screen.propertyWindow.setVisible(false);
		field.setVisible(false);
		// Re-reads the level zoom factor, which the level properties just edited may have changed.
		screen.updateViewport();
		super.clicked(event, x, y);
	}

}
