/*
 * Touch listener for the property list: it loads the selected key's value into the text field as a
 * string and shows the field, or hides the field when that key has no value.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.talvovex.viper.common.Any;

import java.util.HashMap;

class ListTouchListener extends InputListener {
	
	final LevelEditorScreen screen;
	private final HashMap properties;
	private final List list;
	private final TextField field;
	
	ListTouchListener(LevelEditorScreen screen, HashMap properties,
			List list, TextField field) {
		this.screen = screen;
		this.properties = properties;
		this.list = list;
		this.field = field;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		super.touchDown(event, x, y, pointer, button);
		// The raw map is indexed with the list's selected key, and its entries are cast to Any.
		if (properties.get(list.getSelection()) != null) {
			field.setText(((Any) properties.get(list.getSelection()))
					.getString());
			field.setVisible(true);
		} else {
			field.setVisible(false);
		}
		// Returning true claims the touch, so this listener keeps receiving the drag and release
		// events that follow.
		return true;
	}

}
