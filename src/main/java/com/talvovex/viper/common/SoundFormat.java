/*
 * Maps each platform value to the sound file extension it returns: ogg or caf.
 */
package com.talvovex.viper.common;

public enum SoundFormat {
	Android_Desktop("ogg"), iOS("caf");

	private String extension;

	private SoundFormat(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return this.extension;
	}
}
