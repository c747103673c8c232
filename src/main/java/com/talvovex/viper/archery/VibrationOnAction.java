/*
 * Click action for the vibration toggle's on state. It saves vibration as enabled in Config.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;

class VibrationOnAction implements Runnable {
    final OptionsScreen owner;

    VibrationOnAction(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Config.saveIsVibration(true);
    }
}
