/*
 * Track image with a thumb drawn over it. VerticalSliderListener moves the thumb on touch, snaps
 * it to a step on release, and reports that step to a ValueSelectListener.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvovex.viper.specific.Helper;

public class VerticalSlider extends AlignedImage {
	private TextureRegion thumbRegion;
	ValueSelectListener listener;

	boolean dragging;
	float thumbOffset;

	public VerticalSlider(TextureRegion trackRegion, TextureRegion thumbRegion,
			int numSteps, int initValue, float width, float height,
			ValueSelectListener listener) {
		super(trackRegion, width, height);
		this.thumbRegion = thumbRegion;
		this.listener = listener;
		this.dragging = false;

		final float fullHeight = trackRegion.getRegionHeight();
		// Integer division: a 100-pixel track with 7 steps gives 14, not about 14.29.
		final float thumbHeight = trackRegion.getRegionHeight() / numSteps;

		// Offsets are measured from the bottom while values count from the top. For a 100-pixel
		// track with 5 steps, initValue 1 gives 100 * 3 / 5 = 60, and releasing there reports 5 -
		// 3 - 1 = 1.
		this.thumbOffset = 1f * fullHeight * (numSteps - initValue - 1)
				/ numSteps;

		this.addListener(new VerticalSliderListener(this, thumbHeight,
				fullHeight, numSteps));
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		// The thumb is drawn before super.draw, so the track is painted after it. Its y is the
		// offset plus half the thumb region's height.
		Helper.drawR(batch, this.thumbRegion, getX() + getWidth() / 2, getY()
				+ this.thumbOffset + this.thumbRegion.getRegionHeight() / 2);
		super.draw(batch, alpha);
	}
}
