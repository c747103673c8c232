/*
 * Two-state button built on AlignedImage. Region 0 shows the toggled state and region 1 the
 * untoggled state. ToggleButtonListener flips the state, swaps the region, runs the matching
 * callback and animates the scale on touch.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class ToggleButton extends AlignedImage {

    /**
     * SCALE_PRESSED (1) is the resting size set on release or when a touch drags off.
     * SCALE_TOGGLED is the larger size while a touch is on the button. Each change takes 0.15 s.
     */
    public static final float SCALE_PRESSED = 1;
    public static final float SCALE_TOGGLED = 1.15f;
    public static final float SCALE_DURATION = 0.15f;

    /**
     * Package-visible so ToggleButtonListener can update them.
     */
    boolean toggled;
    boolean pressed;

    public ToggleButton(Array<TextureRegion> regions,
            float x, float y, boolean toggled, final Runnable onToggleOn,
            final Runnable onToggleOff) {
        // The starting region follows the same rule as the listener: 0 when toggled, 1 when not.
        super(regions.get(toggled ? 0 : 1), x, y);
        this.toggled = toggled;
        this.pressed = false;
        addListener(new ToggleButtonListener(this, regions, onToggleOn,
                onToggleOff));
    }

    public boolean isToggled() {
        return this.toggled;
    }
}
