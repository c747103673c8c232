/*
 * Two-image button built on AlignImage: it shows the up region normally, swaps to the down region
 * while pressed, and runs its click callback on release over the button. The listener follows the
 * same pattern as SimpleButton, tracking isInTouch across touchDown, touchDragged and touchUp, but
 * changes the texture region instead of scaling. act copies the X scale to an optional following
 * actor, and draw can add an ExtendedDrawable under or over the image.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SimpleButton2 extends AlignImage {

    private Runnable onClick;
    private boolean isInTouch;
    private boolean isSoundTouch;
    private ExtendedDrawable drawable;
    private boolean isBeforeMainDraw;
    private Object drawableData;
    
    public static final float SCALE_NORMAL = 1;
    public static final float SCALE_TOUCH  = 1.15f;
    public static final float SCALE_DURATION = 0.15f;
    
    private Actor followingActor;

    public SimpleButton2(final TextureRegion up, final TextureRegion down, float x, float y, Runnable onClick) {
        super(up, x, y);
        this.onClick = onClick;
        this.isInTouch = false;
        this.isSoundTouch = false;
        this.drawable = null;
        this.isBeforeMainDraw = false;
        this.drawableData = null;
        
        this.addListener(new InputListener() {
            
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Drops all running actions on this button before the press is shown.
                clearActions();
                // The region swaps cast getDrawable() to TextureRegionDrawable, so the image must
                // use that drawable type or a ClassCastException is thrown; setRegion changes the
                // drawable in place.
                isInTouch = true;
                ((TextureRegionDrawable) getDrawable()).setRegion(down);
                if (isSoundTouch) AudioManager.playSound(ResourceManager.touchSound);
                // Returning true keeps later drag and up events for this pointer coming to this
                // listener.
                return true;
            }
            
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // A null result means the pointer, in this button's local coordinates, is outside
                // it.
                Actor hitActor = hit(x, y, true);
                boolean hasHitButton = (hitActor != null);
                
                // Swaps regions only when the inside/outside state flips.
                if (hasHitButton && !isInTouch) {
                    isInTouch = true;
                    ((TextureRegionDrawable) getDrawable()).setRegion(down);
                } else if (!hasHitButton && isInTouch) {
                    isInTouch = false;
                    ((TextureRegionDrawable) getDrawable()).setRegion(up);
                }
            }
            
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Unlike SimpleButton, any alpha above 0.5 allows the click, e.g. 0.6 mid-fade
                // clicks but 0.5 does not; the region goes back to up whether or not the click
                // fired.
                if (SimpleButton2.this.onClick != null && isInTouch && getColor().a > 0.5f) {
                    SimpleButton2.this.onClick.run();
                }
                ((TextureRegionDrawable) getDrawable()).setRegion(up);
                isInTouch = false;
            }
            
        });
    }

    public SimpleButton2(final TextureRegion up, final TextureRegion down, float x, float y) {
        this(up, down, x, y, null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (followingActor != null) {
            // Mirrors the X scale onto the follower; nothing in this class changes the scale, so
            // it follows only actions added from outside.
            followingActor.setScale(getScaleX());
        }
    }
    
    public void draw(SpriteBatch batch, float parentAlpha) {
        // true draws the extra drawable behind the image, false draws it in front.
        if (drawable != null && isBeforeMainDraw) {
            drawable.draw(batch, getX(), getY(), getScaleX(), getScaleY(), getRotation(), getColor(), drawableData);
        }

        super.draw(batch, parentAlpha);

        if (drawable != null && !isBeforeMainDraw) {
            drawable.draw(batch, getX(), getY(), getScaleX(), getScaleY(), getRotation(), getColor(), drawableData);
        }
    }

    public Runnable getOnClick() {
        return onClick;
    }

    public void setOnClick(Runnable onClick) {
        this.onClick = onClick;
    }

    public boolean isSoundTouch() {
        return isSoundTouch;
    }

    public void setSoundTouch(boolean isSoundTouch) {
        this.isSoundTouch = isSoundTouch;
    }
    
    public Actor getFollowingActor() {
        return followingActor;
    }

    public void setFollowingActor(Actor followingActor) {
        this.followingActor = followingActor;
    }
    
    public ExtendedDrawable getExtendedDrawable() {
        return drawable;
    }

    /**
     * A null drawable turns off both extra draw calls.
     */
    public void setExtendedDrawable(ExtendedDrawable drawable, boolean isBeforeMainDraw, Object drawableData) {
        this.drawable = drawable;
        this.isBeforeMainDraw = isBeforeMainDraw;
        this.drawableData = drawableData;
    }
}
