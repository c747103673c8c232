/*
 * Lets the Universal Tween Engine read and write an Actor's position or alpha. getValues copies
 * the current values into the engine's array and returns how many it wrote, and setValues writes
 * the interpolated values back.
 */
package com.talvovex.common.tweenaccessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {
	public static final int XY = 1;
	public static final int ALPHA = 2;
	
	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		int valueCount = 1;
		
		switch (tweenType) {
		case XY:
		{
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			
			valueCount = 2;
			break;
		}
		case ALPHA:
		{
			returnValues[0] = target.getColor().a;
			break;
		}
		default:
		{
			// Unknown tween types report zero values.
			valueCount = 0;
		}
		}
		
		return valueCount;
	}
	
	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case XY:
		{
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		}
		case ALPHA:
		{
			// Only alpha changes; the other color channels are written back unchanged.
			Color old = target.getColor();
			old.a = newValues[0];
			target.setColor(old);
			break;
		}
		}
	}

}
