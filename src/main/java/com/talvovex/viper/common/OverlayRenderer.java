/*
 * Default overlay drawer whose methods do nothing, so a button given a plain instance draws
 * nothing extra; overriding draw supplies the overlay.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class OverlayRenderer {

	public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float rotation, Color color, Object data) {
		// Nothing to draw
	}

	public void drawData(Object data) {}
}
