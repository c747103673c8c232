/*
 * Image button that grows to 1.15 scale while pressed and runs a Runnable on release.
 * ScalingButtonListener handles the touches by reading and writing the package-private onClick,
 * pressed and soundEnabled fields. act copies the current scale onto an optional linked actor each
 * frame, so that actor grows with the button. draw can place an OverlayRenderer call before or
 * after the image, passing position, scale, rotation, color and a data object supplied by the
 * caller.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScalingButton extends AlignedImage {

	public static final float NORMAL_SCALE = 1.0f;
	public static final float PRESSED_SCALE = 1.15f;
	public static final float SCALE_DURATION = 0.15f;

	private Actor linkedActor;

	/**
	 * When this is null, a release only shrinks the button back.
	 */
	Runnable onClick;
	/**
	 * True while the touch is over the button. The listener runs onClick on release only when this
	 * is true and alpha is exactly 1.
	 */
	boolean pressed;
	boolean soundEnabled;

	// Optional overlay drawn before or after the image
	private OverlayRenderer overlayRenderer;
	private boolean overlayBeforeChildren;
	private Object overlayData;

	public ScalingButton(TextureRegion region, float width, float height) {
		this(region, width, height, null);
	}

	public ScalingButton(TextureRegion region, float width, float height,
			final Runnable onClick) {
		super(region, width, height);

		// Initialize variables
		this.onClick = onClick;
		this.pressed = false;
		this.soundEnabled = false;
		this.overlayRenderer = null;
		this.overlayBeforeChildren = false;
		this.overlayData = null;

		this.addListener(new ScalingButtonListener(this));
	}

	public void setLinkedActor(Actor linkedActor) {
		this.linkedActor = linkedActor;
	}

	/**
	 * A null renderer turns the overlay off; data is passed unchanged to every overlay draw.
	 */
	public void setOverlay(OverlayRenderer overlayRenderer,
			boolean overlayBeforeChildren, Object overlayData) {
		this.overlayRenderer = overlayRenderer;
		this.overlayBeforeChildren = overlayBeforeChildren;
		this.overlayData = overlayData;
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
			// Only the X scale is read, and it is set on both axes of the linked actor; the press
			// animation scales both axes equally.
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

		// At most one of the two overlay calls runs in each draw, because they test opposite
		// values of the same flag.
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
