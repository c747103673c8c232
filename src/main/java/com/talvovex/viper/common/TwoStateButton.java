/*
 * Image button that switches to a pressed texture while touched, instead of scaling.
 * TwoStateButtonListener holds both regions and sets one on the drawable after casting it to
 * TextureRegionDrawable, so the drawable must stay that type or a ClassCastException follows. A
 * release over the button runs onClick only when alpha is above 0.5. Like ScalingButton, act
 * copies the X scale to a linked actor, and draw can place an OverlayRenderer call before or after
 * the image.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TwoStateButton extends AlignedImage {
	public static final float NORMAL_SCALE = 1.0f;
	public static final float PRESSED_SCALE = 1.15f;
	public static final float SCALE_DURATION = 0.15f;

	private Actor linkedActor;

	Runnable onClick;
	/**
	 * True while the touch is over the button; the listener sets it and clears it again on
	 * release.
	 */
	boolean pressed;
	boolean soundEnabled;

	private OverlayRenderer overlayRenderer;
	private boolean overlayBeforeChildren;
	private Object overlayData;

	public TwoStateButton(TextureRegion regionNormal,
			TextureRegion regionPressed, float width, float height) {
		this(regionNormal, regionPressed, width, height, null);
	}

	public TwoStateButton(final TextureRegion regionNormal,
			final TextureRegion regionPressed, float width, float height,
			Runnable onClick) {
		// The superclass starts out drawing the normal region.
		super(regionNormal, width, height);
		this.onClick = onClick;
		this.pressed = false;
		this.soundEnabled = false;
		this.overlayRenderer = null;
		this.overlayBeforeChildren = false;
		this.overlayData = null;

		// The listener takes the pressed region first and the normal one second; swapping them
		// here would invert the feedback.
		this.addListener(new TwoStateButtonListener(this, regionPressed,
				regionNormal));
	}

	public void setLinkedActor(Actor linkedActor) {
		this.linkedActor = linkedActor;
	}

	public void setOverlay(OverlayRenderer overlayRenderer,
			boolean overlayBeforeChildren, Object data) {
		this.overlayRenderer = overlayRenderer;
		this.overlayBeforeChildren = overlayBeforeChildren;
		this.overlayData = data;
	}

	public void setOnClick(Runnable onClick) {
		this.onClick = onClick;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (linkedActor != null) {
			// Copies only the X scale, set on both axes of the linked actor.
			linkedActor.setScale(getScaleX());
		}
	}

	public Runnable getOnClick() {
		return onClick;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public Actor getLinkedActor() {
		return linkedActor;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		// Draw additional object if setOverlay been called
		// with overlayBeforeChildren = true
		if (overlayRenderer != null && overlayBeforeChildren) {
			overlayRenderer
					.draw(batch, getX(), getY(), getScaleX(), getScaleY(),
							getRotation(), getColor(), overlayData);
		}

		// At most one overlay call runs in each draw, because the two calls test opposite values
		// of the flag.
		super.draw(batch, parentAlpha);

		// Draw additional object if setOverlay been called
		// with overlayBeforeChildren = false
		// (default behaviour)
		if (overlayRenderer != null && !overlayBeforeChildren) {
			overlayRenderer
					.draw(batch, getX(), getY(), getScaleX(), getScaleY(),
							getRotation(), getColor(), overlayData);
		}
	}

	public OverlayRenderer getOverlayRenderer() {
		return overlayRenderer;
	}

}
