package com.talvovex.viper.common;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Scales the button on press and drag and runs the click only when release comes while pressed.
 */
class ScalingButtonListener extends InputListener {
	final ScalingButton button;

	ScalingButtonListener(ScalingButton button) {
		this.button = button;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		super.touchDown(event, x, y, pointer, button);

		// Scale button to show animation
		this.button.clearActions();
		this.button.addAction(scaleTo(ScalingButton.PRESSED_SCALE,
				ScalingButton.PRESSED_SCALE, ScalingButton.SCALE_DURATION));
		this.button.pressed = true;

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

		// Check if touch within bounds of button
		final boolean inside = this.button.hit(x, y, true) != null;

		// If touch move inside, need enlarge button again (only once)
		if (inside && !this.button.pressed) {
			this.button.pressed = true;
			this.button.addAction(scaleTo(ScalingButton.PRESSED_SCALE,
					ScalingButton.PRESSED_SCALE, ScalingButton.SCALE_DURATION));

			// If touch move outside, need resize button to original size
			// (only once)
		} else if (!inside && this.button.pressed) {
			this.button.pressed = false;
			this.button.addAction(scaleTo(ScalingButton.NORMAL_SCALE,
					ScalingButton.NORMAL_SCALE, ScalingButton.SCALE_DURATION));
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		super.touchUp(event, x, y, pointer, button);

		// Back to original size
		this.button.addAction(scaleTo(ScalingButton.NORMAL_SCALE,
				ScalingButton.NORMAL_SCALE, ScalingButton.SCALE_DURATION));

		// Only fire the click while the button is fully opaque
		if (this.button.onClick != null && this.button.pressed
				&& (this.button.getColor().a == 1f)) {
			this.button.onClick.run();
		}
		this.button.pressed = false;
	}
}
