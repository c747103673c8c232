/*
 * Runnable run when the first story ends; it replaces the story with ChapterSelectScreen(0,
 * false).
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.common.SceneManager;

class StoryCompleteAction implements Runnable {
	
	final PlayAction parent;
	
	StoryCompleteAction(PlayAction parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		SceneManager.showScene(new ChapterSelectScreen(0, false));
	}
}
