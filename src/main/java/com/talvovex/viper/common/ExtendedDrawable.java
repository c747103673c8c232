/*
 * Base drawable whose invalidate and draw do nothing; subclasses override them and receive data as
 * an untyped object.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ExtendedDrawable {
	
	public void invalidate(Object data) {
	}
	
	public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float angle, Color color, Object data) {
	}

}
