/*
 * Click action for the music toggle's on state. It enables music through AudioManager.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.AudioManager;

class MusicOnAction implements Runnable {
    final OptionsScreen owner;

    MusicOnAction(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AudioManager.setMusicEnabled(true);
    }
}
