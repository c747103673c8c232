/*
 * Checks the menu's play button on a fresh save. The first press opens the story and clears the
 * saved first-story flag, and a touch leads on to level select. After Back to the menu, a second
 * press goes straight to level select.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.GdxTest;
import com.talvovex.viper.common.Config;

public class PlayFromMenuTest {

	@Test
	public void theFirstPlayTellsTheStoryThenLaterPlaysGoStraightToLevelSelect() {
		Play.start();
		Play.tap(GdxTest.<Actor> get(Play.top(), "playButton"));
		assertEquals(StoryScene.class, Play.top().getClass());
		assertFalse(Config.getIsShowFirstStory());

		// A touch that does not move ends the story.
		Play.drag(480, 320, 480, 320);
		Play.frames(20);
		assertEquals(LevelSeclectScene.class, Play.top().getClass());

		Play.input().keyUp(Keys.BACK);
		Play.frames(25);
		assertEquals(MenuScene.class, Play.top().getClass());
		Play.tap(GdxTest.<Actor> get(Play.top(), "playButton"));
		assertEquals(LevelSeclectScene.class, Play.top().getClass());
	}
}
