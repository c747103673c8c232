/*
 * Click action for the vibration toggle's off state. It saves vibration as disabled in Config.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;

class VibrationOffAction implements Runnable {
    final OptionsScreen owner;

    VibrationOffAction(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Config.saveIsVibration(false);
    }
}
