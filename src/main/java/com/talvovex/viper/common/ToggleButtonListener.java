/*
 * Input listener that gives ToggleButton its behavior. Touch down enlarges the button and marks it
 * pressed. Dragging shrinks it as the touch leaves the button and enlarges it again when the touch
 * comes back. Touch up flips the toggled state, swaps the texture region, runs the on or off
 * callback and returns the button to its resting size.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

class ToggleButtonListener extends InputListener {
    final ToggleButton owner;

    private final Array<TextureRegion> regions;
    private final Runnable onToggleOn;
    private final Runnable onToggleOff;

    ToggleButtonListener(ToggleButton owner, Array<TextureRegion> regions,
            Runnable onToggleOn, Runnable onToggleOff) {
        super();
        this.owner = owner;
        this.regions = regions;
        this.onToggleOn = onToggleOn;
        this.onToggleOff = onToggleOff;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer,
            int button) {
        super.touchDown(event, x, y, pointer, button);
        this.owner.addAction(Actions.scaleTo(ToggleButton.SCALE_TOGGLED,
                ToggleButton.SCALE_TOGGLED, ToggleButton.SCALE_DURATION));
        this.owner.pressed = true;
        // Returning true claims the touch, so the drag and touch-up events for it come to this
        // listener.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        // The coordinates are in the button's local space, and the true argument counts a hit only
        // while the button is touchable.
        boolean hit = this.owner.hit(x, y, true) != null;
        // The scale changes only when hit differs from pressed, so a stream of drag events does
        // not restart the action on every event.
        if (hit && !this.owner.pressed) {
            this.owner.pressed = true;
            this.owner.addAction(Actions.scaleTo(ToggleButton.SCALE_TOGGLED,
                    ToggleButton.SCALE_TOGGLED, ToggleButton.SCALE_DURATION));
        } else if (!hit && this.owner.pressed) {
            this.owner.pressed = false;
            this.owner.addAction(Actions.scaleTo(ToggleButton.SCALE_PRESSED,
                    ToggleButton.SCALE_PRESSED, ToggleButton.SCALE_DURATION));
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer,
            int button) {
        super.touchUp(event, x, y, pointer, button);
        // The state is flipped first so the region and the callback below follow the new state.
        // The drawable is cast to TextureRegionDrawable, the kind AlignedImage's constructor
        // installs, and shows region 0 when toggled and region 1 when not.
        owner.toggled = !owner.toggled;
        ((TextureRegionDrawable) owner.getDrawable()).setRegion(regions
                .get(owner.toggled ? 0 : 1));
        if (owner.toggled) {
            // A null callback is allowed and is simply skipped.
            if (onToggleOn != null)
                onToggleOn.run();
        } else {
            if (onToggleOff != null)
                onToggleOff.run();
        }
        // The button returns to its resting size after the callback has run.
        this.owner.addAction(Actions.scaleTo(ToggleButton.SCALE_PRESSED,
                ToggleButton.SCALE_PRESSED, ToggleButton.SCALE_DURATION));
        this.owner.pressed = false;
    }
}
