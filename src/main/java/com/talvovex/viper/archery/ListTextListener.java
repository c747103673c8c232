/*
 * Text listener for the property window's value field: it writes the field's text into the Any
 * value of the list's selected key.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.talvovex.viper.common.Any;

import java.util.HashMap;

class ListTextListener implements TextFieldListener {
	
	final LevelEditorScreen screen;
	private final List list;
	private final HashMap properties;
	
	ListTextListener(LevelEditorScreen screen, List list,
			HashMap properties) {
		this.screen = screen;
		this.list = list;
		this.properties = properties;
	}

	@Override
	public void keyTyped(TextField textField, char key) {
		// Runs on every keystroke, so the value always holds the text as typed; nothing is written
		// when no row is selected or the key maps to no value.
		if (list.getSelectedIndex() >= 0
				&& properties.get(list.getSelection()) != null) {
			((Any) properties.get(list.getSelection()))
					.set(textField.getText());
		}
	}
}
