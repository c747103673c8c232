/*
 * Image button built on AlignImage that grows to scale 1.15 while pressed and runs its click
 * callback on release while still over it. One InputListener follows the press through touchDown,
 * touchDragged and touchUp, sharing the isInTouch flag to know whether the pointer is inside. Each
 * frame act copies the button's scale to an optional following actor, and draw can paint an extra
 * ExtendedDrawable under or over the image.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SimpleButton extends AlignImage {

    private Runnable onClick;
    /**
     * True from press until release, and cleared while a drag is outside the button; touchUp fires
     * onClick only if it is still true.
     */
    private boolean isInTouch;
    private boolean isSoundTouch;
    private ExtendedDrawable drawable;
    private boolean isBeforeMainDraw;
    private Object drawableData;
    
    public static final float SCALE_NORMAL = 1;
    public static final float SCALE_TOUCH  = 1.15f;
    public static final float SCALE_DURATION = 0.15f;
    
    /**
     * Optional actor whose scale mirrors this button's X scale each frame.
     */
    private Actor followingActor;

    public SimpleButton(final TextureRegion image, float x, float y, Runnable onClick) {
        super(image, x, y);
        this.onClick = onClick;
        this.isInTouch = false;
        this.isSoundTouch = false;
        this.drawable = null;
        this.isBeforeMainDraw = false;
        this.drawableData = null;
        
        this.addListener(new InputListener() {
            
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Drops every running action on this actor, not only scale ones, so the grow
                // animation starts from the current scale without a half-done shrink fighting it.
                clearActions();
                addAction(Actions.scaleTo(SCALE_TOUCH, SCALE_TOUCH, SCALE_DURATION));
                isInTouch = true;
                if (isSoundTouch) AudioManager.playSound(ResourceManager.touchSound);
                // Returning true makes scene2d route later drag and up events for this pointer to
                // this listener.
                return true;
            }
            
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // hit uses the local coordinates from the event and returns null once the pointer
                // is outside the button.
                Actor hitActor = hit(x, y, true);
                boolean hasHitButton = (hitActor != null);
                
                // Animates only when the inside/outside state flips, so moving within or outside
                // the button does not restart the scale action.
                if (hasHitButton && !isInTouch) {
                    isInTouch = true;
                    addAction(Actions.scaleTo(SCALE_TOUCH, SCALE_TOUCH, SCALE_DURATION));
                } else if (!hasHitButton && isInTouch) {
                    isInTouch = false;
                    addAction(Actions.scaleTo(SCALE_NORMAL, SCALE_NORMAL, SCALE_DURATION));
                }
            }
            
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                addAction(Actions.scaleTo(SCALE_NORMAL, SCALE_NORMAL, SCALE_DURATION));
                // The click needs full opacity: with alpha at e.g. 0.9 during a fade-in, releasing
                // does nothing, because alpha is compared exactly with 1f.
                if (SimpleButton.this.onClick != null && isInTouch && getColor().a == 1f) {
                    SimpleButton.this.onClick.run();
                }
                isInTouch = false;
            }
            
        });
    }

    public SimpleButton(final TextureRegion image, float x, float y) {
        this(image, x, y, null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (followingActor != null) {
            // Uses the X scale for both axes; while pressed the follower reaches 1.15 too.
            followingActor.setScale(getScaleX());
        }
    }
    
    public void draw(SpriteBatch batch, float parentAlpha) {
        // isBeforeMainDraw picks the layer: true paints the extra drawable under the image, false
        // on top; both calls pass position, scale, rotation, color and drawableData.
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
     * Setting a null drawable turns off both extra draw calls.
     */
    public void setExtendedDrawable(ExtendedDrawable drawable, boolean isBeforeMainDraw, Object drawableData) {
        this.drawable = drawable;
        this.isBeforeMainDraw = isBeforeMainDraw;
        this.drawableData = drawableData;
    }
}
