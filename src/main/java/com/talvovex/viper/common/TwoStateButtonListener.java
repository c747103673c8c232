package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Swaps the button's region between the pressed and normal image and fires the click on release.
 */
class TwoStateButtonListener extends InputListener {
	final TwoStateButton button;
	private final TextureRegion regionPressed;
	private final TextureRegion regionNormal;

	TwoStateButtonListener(TwoStateButton button,
			TextureRegion regionPressed, TextureRegion regionNormal) {
		this.button = button;
		this.regionPressed = regionPressed;
		this.regionNormal = regionNormal;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int btn) {
		super.touchDown(event, x, y, pointer, btn);

		// Set button to pressed appearance
		this.button.clearActions();

		this.button.pressed = true;

		((TextureRegionDrawable) this.button.getDrawable())
				.setRegion(regionPressed);

		// Play touch sound
		if (this.button.soundEnabled) {
			AudioManager.playSound(GameAssets.soundTouch);
		}

		// Must return true for touchUp event to occur
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);

		// Check if still touch in button range
		final boolean inside = this.button.hit(x, y, true) != null;

		// If touch move inside, still need show pressed state (only once)
		if (inside && !this.button.pressed) {
			this.button.pressed = true;
			((TextureRegionDrawable) this.button.getDrawable())
					.setRegion(regionPressed);

			// If touch move outside, need back to normal state
			// (only once)
		} else if (!inside && this.button.pressed) {
			this.button.pressed = false;

			((TextureRegionDrawable) this.button.getDrawable())
					.setRegion(regionNormal);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int btn) {
		super.touchUp(event, x, y, pointer, btn);

		// Only fire the click while the button is mostly visible
		if (this.button.onClick != null && this.button.pressed
				&& (this.button.getColor().a > 0.5f)) {
			this.button.onClick.run();
		}

		// Back to normal state
		((TextureRegionDrawable) this.button.getDrawable())
				.setRegion(regionNormal);
		this.button.pressed = false;
	}
}
