package com.talvovex.viper.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Moves the thumb with the touch, clamps it to the track and snaps it to a step on release.
 */
class VerticalSliderListener extends InputListener {
	final VerticalSlider slider;
	private final float thumbHeight;
	private final float fullHeight;
	private final int numSteps;

	VerticalSliderListener(VerticalSlider slider, float thumbHeight,
			float fullHeight, int numSteps) {
		this.slider = slider;
		this.thumbHeight = thumbHeight;
		this.fullHeight = fullHeight;
		this.numSteps = numSteps;
	}

	@Override
	public boolean touchDown(InputEvent event, float localX, float localY,
			int pointer, int button) {
		super.touchDown(event, localX, localY, pointer, button);

		// Move the thumb to new touch position
		this.slider.dragging = true;
		// Centres the thumb on the touch, then clamps it to 0..fullHeight-thumbHeight.
		this.slider.thumbOffset = localY - this.thumbHeight * 1f / 2;
		if (this.slider.thumbOffset < 0) {
			this.slider.thumbOffset = 0;
		} else if (this.slider.thumbOffset > fullHeight - thumbHeight) {
			this.slider.thumbOffset = fullHeight - thumbHeight;
		}

		// Must return true for touchUp event to occur
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float localX, float localY,
			int pointer) {
		super.touchDragged(event, localX, localY, pointer);

		// Check if touch still in slider bounds
		final boolean inside = this.slider.hit(localX, localY, true) != null;

		// If touch move inside, mark as dragging again (only once)
		if (inside && !this.slider.dragging) {
			this.slider.dragging = true;

			// If touch move outside, stop dragging
			// (only once)
		} else if (!inside && this.slider.dragging) {
			this.slider.dragging = false;
		}

		// Move thumb to touch position, clamped to the track
		this.slider.thumbOffset = localY - this.thumbHeight * 1f / 2;
		if (this.slider.thumbOffset < 0) {
			this.slider.thumbOffset = 0;
		} else if (this.slider.thumbOffset > fullHeight - thumbHeight) {
			this.slider.thumbOffset = fullHeight - thumbHeight;
		}
	}

	@Override
	public void touchUp(InputEvent event, float localX, float localY,
			int pointer, int button) {
		super.touchUp(event, localX, localY, pointer, button);

		// After drag complete, send selected value to listener
		// and update new thumb position
		int selectedValue = Math.round(this.slider.thumbOffset / fullHeight
				* numSteps);
		// Snaps using thumbHeight, which may be less than fullHeight/numSteps after integer
		// division.
		this.slider.thumbOffset = selectedValue * thumbHeight;

		if (this.slider.listener != null) {
			this.slider.listener.onValueSelected(numSteps - selectedValue - 1);
		}
		this.slider.dragging = false;
	}
}
