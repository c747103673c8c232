/*
 * Orders level files by their names parsed as integers, largest first. Every name must be a plain
 * integer, or parseInt throws.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.files.FileHandle;

import java.util.Comparator;

class LevelNameComparator implements Comparator<FileHandle> {

	@Override
	public int compare(FileHandle a, FileHandle b) {
		return compareLevels(a, b);
	}

	public int compareLevels(FileHandle a, FileHandle b) {
		return Integer.parseInt(b.name()) - Integer.parseInt(a.name());
	}

}
