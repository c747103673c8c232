/*
 * Saves the graphics quality index picked on the options slider through Config, then shows a
 * background message that the new quality only takes effect after the game restarts.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ValueSelectListener;

class GraphicsQualityListener implements ValueSelectListener {
    final OptionsScreen owner;

    GraphicsQualityListener(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onValueSelected(Object value) {
        // The slider must pass an Integer here, or this cast throws.
        Config.saveGraphicsQualityIndex((Integer) value);
        GameConstants.PLATFORM_SPECIFIC
                .showBackgroundMessage("These setting need restart this game to be affected.");
    }
}
