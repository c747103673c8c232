/*
 * Static audio layer driven by the sound and music switches in Config. A sound plays only while
 * sound is on. One current music track is kept: it loops while music is enabled and is paused
 * while it is not.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {

    private static Music currentMusic = null;

    public static long playSound(Sound sound) {
        // When sound is off, -1 is returned in place of a sound id.
        long result = -1;
        if (Config.getIsSound()) {
            result = sound.play();
        }
        return result;
    }

    public static void init() {
        // Do nothing
    }

    public static void setMusic(Music mus) {
        // Moving to a different track stops the old one. Passing the same track again leaves it
        // playing.
        if (currentMusic != null && currentMusic != mus) {
            currentMusic.stop();
        }
        currentMusic = mus;
        setMusicEnabled(Config.getIsMusic());
    }

    public static void stopSound(Sound sound, long soundId) {
        sound.stop(soundId);
    }

    public static void setMusicEnabled(boolean enabled) {
        // The switch is stored in Config even when there is no current music, so the setting
        // applies to the next track.
        Config.saveIsMusic(enabled);

        if (currentMusic == null)
            return;
        if (enabled) {
            // The isPlaying check keeps a track that is already playing from restarting.
            if (!currentMusic.isPlaying()) {
                currentMusic.setLooping(true);
                currentMusic.play();
            }
        } else {
            currentMusic.pause();
        }
    }
}
