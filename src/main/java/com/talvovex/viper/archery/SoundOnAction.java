/*
 * Click action for the sound toggle's on state. It saves sound as enabled in Config.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;

class SoundOnAction implements Runnable {
    final OptionsScreen owner;

    SoundOnAction(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Config.saveIsSound(true);
    }
}
