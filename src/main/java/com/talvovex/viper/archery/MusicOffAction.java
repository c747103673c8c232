/*
 * Click action for the music toggle's off state. It disables music through AudioManager.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;

class MusicOffAction implements Runnable {
    final OptionsScreen owner;

    MusicOffAction(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AudioManager.setMusicEnabled(false);
    }
}
