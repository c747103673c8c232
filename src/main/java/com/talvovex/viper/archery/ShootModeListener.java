/*
 * Saves the shoot mode chosen on the options slider through Config. It shows a message that the
 * level must be restarted only when the current scene is a PlayScreen, GameScene or ArcheryScreen.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ValueSelectListener;

class ShootModeListener implements ValueSelectListener {
    final OptionsScreen owner;

    ShootModeListener(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onValueSelected(Object value) {
        Config.saveShotMode((Integer) value);
        // From the menus, the new mode simply applies to the next level, so no message is needed.
        if (SceneManager.getCurrentScene() instanceof PlayScreen
                || SceneManager.getCurrentScene() instanceof GameScene
                || SceneManager.getCurrentScene() instanceof ArcheryScreen)
            GameConstants.PLATFORM_SPECIFIC
                    .showBackgroundMessage("These setting need restart level to be affected.");
    }
}
