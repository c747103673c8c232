/*
 * Draws a knob image over a base image and lets the user drag it up and down to pick one of amount
 * equal slots, reporting the choice through onSelected when the touch ends. The constructor places
 * the knob from currentIndex. The touch listener moves the knob with the finger and clamps it
 * inside the base. touchUp snaps it to the nearest slot. Slot indices count from the top, so index
 * 0 is the highest slot.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.talvovex.viper.specific.Helper;

public class SlideSelect extends AlignImage {
	private TextureRegion slideSelectRegion;
	/**
	 * Knob offset above the actor's bottom, kept between 0 and the base height minus one slot
	 * height.
	 */
	private float slideSelectY;
	private Runnable1 onSelected;
	private boolean isInTouch;
	
	public SlideSelect(TextureRegion region, TextureRegion slideSelectRegion_, final int amount, int currentIndex, float x, float y, Runnable1 onSelected_) {
		super(region, x, y);
		
		slideSelectRegion = slideSelectRegion_;
		onSelected = onSelected_;
		isInTouch = false;
		
		final float height = region.getRegionHeight();
		final float selectHeight = region.getRegionHeight() / amount;
		
		// Index 0 maps to the top slot: with height 300, amount 3 and currentIndex 0, the knob
		// starts at 2 * 300 / 3 = 200.
		slideSelectY = (amount - currentIndex - 1) * 1.0f * height / amount;
		
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				isInTouch = true;
				
				// Centres the knob on the touch, then clamps it into the base: with a slot height
				// of 100, a touch at y 20 gives -30, which is clamped to 0.
				slideSelectY = y - (selectHeight * 1.0f / 2);
				if (slideSelectY < 0) {
					slideSelectY = 0;
				} else if (slideSelectY > height - selectHeight) {
					slideSelectY = height - selectHeight;
				}
				
				return true;				
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				
				boolean hit = hit(x, y, true) != null;
				
				if (hit && !isInTouch) {
					isInTouch = true;
				} else if (!hit && isInTouch) {
					isInTouch = false;
				}
				
				// Same centring and clamping as touchDown, so the knob keeps following the finger
				// even after the finger leaves the actor.
				slideSelectY = y - (selectHeight * 1.0f / 2);
				if (slideSelectY < 0) {
					slideSelectY = 0;
				} else if (slideSelectY > height - selectHeight) {
					slideSelectY = height - selectHeight;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				
				// Snaps to the nearest slot and turns the index back into top-first order: offset
				// 140 with height 300 and amount 3 gives 1.4, which rounds to 1, so the knob moves
				// to 100 and the callback gets 3 - 1 - 1 = 1.
				int tmp_index = Math.round(slideSelectY / height * amount);
				slideSelectY = tmp_index * selectHeight;
				if (SlideSelect.this.onSelected != null) SlideSelect.this.onSelected.run(amount - tmp_index - 1);
				isInTouch = false;
			}
		});
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The knob is drawn before the base image, so the base is painted over it.
		Helper.drawR(batch, slideSelectRegion, getX() + getWidth() / 2f, getY()
				+ slideSelectY + slideSelectRegion.getRegionHeight() / 2);
		super.draw(batch, parentAlpha);
	}
}
