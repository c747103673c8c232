/*
 * Click action for the sound toggle's off state. It saves sound as disabled in Config.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.Config;

class SoundOffAction implements Runnable {
    final OptionsScreen owner;

    SoundOffAction(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Config.saveIsSound(false);
    }
}
