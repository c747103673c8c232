/*
 * Places a texture image so that the given x is its center, left edge or right edge, per the
 * alignment, while y is always its vertical center. The offsets come from the current region's
 * pixel size and are applied again on every position set.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.viper.specific.Helper;

public class AlignImage extends Image {

	private TextureRegion region;
	private Helper.TextAlign align;

	public AlignImage(TextureRegion region, float x, float y, Helper.TextAlign align) {
		super(new TextureRegionDrawable(region));
		
		this.region         = region;
		this.align          = align;

		setOrigin(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
		setPosition(x, y);
	}
	
	public AlignImage(TextureRegion region, float x, float y) {
		this(region, x, y, Helper.TextAlign.CENTER);
	}
	
	/**
	 * With region width 64 and x 100, the actor x is 68 when centered, 100 when left-aligned and
	 * 36 when right-aligned. The halving uses integer division, so a width of 65 also shifts by
	 * 32.
	 */
	@Override
	public void setX(float x) {
		switch (align) {
		case CENTER:
			super.setX(x-region.getRegionWidth()/2);
			break;
		case LEFT:
			super.setX(x);
			break;
		case RIGHT:
			super.setX(x-region.getRegionWidth());
			break;
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		// libGDX 0.9.9's setPosition no longer goes through setX and setY.
		setX(x);
		setY(y);
	}

	@Override
	public void setY(float y) {
		super.setY(y-region.getRegionHeight()/2);
	}
	
	/**
	 * Only the region is swapped here; the current position is not recomputed, so the new size
	 * takes effect from the next position set.
	 */
	@Override
	public void setDrawable(Drawable drawable) {
		super.setDrawable(drawable);
		if (drawable instanceof TextureRegionDrawable) {
			this.region = ((TextureRegionDrawable) drawable).getRegion();
		}
	}
}
