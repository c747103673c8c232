/*
 * Image whose position is an anchor point rather than its bottom-left corner. Depending on the
 * alignment, x is the left edge, the center or the right edge of the texture region. y is always
 * the vertical center. The region is updated when the drawable changes, so the offsets follow a
 * texture swap.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.viper.specific.Helper.TextAlign;

public class AlignedImage extends Image {

    private TextureRegion region;
    private TextAlign align;

    /**
     * With no alignment given, the image is centered on (x, y).
     */
    public AlignedImage(TextureRegion region, float x, float y) {
        this(region, x, y, TextAlign.CENTER);
    }

    public AlignedImage(TextureRegion region,
            float x, float y, TextAlign align) {
        super(new TextureRegionDrawable(region));
        this.region = region;
        this.align = align;
        // The origin is set to the region's center, so scaling and rotation happen around it.
        // Integer division here means a width of 101 pixels gives 50.
        setOrigin(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
        setPosition(x, y);
    }

    @Override
    public void setDrawable(Drawable value) {
        super.setDrawable(value);
        // Only a TextureRegionDrawable updates the region. Any other kind of drawable leaves the
        // previous region in use for the offsets.
        if (value instanceof TextureRegionDrawable)
            region = ((TextureRegionDrawable) value).getRegion();
    }

    @Override
    public void setX(float x) {
        // For example, a region 64 wide set at x = 100 starts at 68 with CENTER, 100 with LEFT and
        // 36 with RIGHT.
        switch (align) {
        case CENTER:
            super.setX(x - region.getRegionWidth() / 2);
            break;
        case LEFT:
            super.setX(x);
            break;
        case RIGHT:
            super.setX(x - region.getRegionWidth());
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
        // Alignment has no effect on y, so a region 40 high set at y = 100 has its bottom at 80.
        super.setY(y - region.getRegionHeight() / 2);
    }
}
