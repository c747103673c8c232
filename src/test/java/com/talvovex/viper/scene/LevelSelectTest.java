/*
 * Drives level select from the menu through Play: locked and open level buttons, chapters changed
 * by arrow buttons and by dragging, a chapter locked until its stars are earned, and the story
 * button. Chapters are read from the scene's currentChapter field, numbered from zero. The shown
 * first story is turned off first, so the play button goes to level select.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.GdxTest;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;

public class LevelSelectTest {

	private LevelSeclectScene select;

	private void open() {
		Play.tap(GdxTest.<Actor> get(Play.top(), "playButton"));
		select = (LevelSeclectScene) Play.top();
	}

	private int chapter() {
		return GdxTest.<Integer> get(select, "currentChapter");
	}

	private Actor button(String name) {
		return GdxTest.get(select, name);
	}

	@Test
	public void chaptersByArrowsAndDragLocksAsRecordedUnlockByStarsNotUnpaidStoryBackAndALevel() {
		Play.start();
		Config.saveIsShowFirstStory(false);
		open();
		Image[] levels = GdxTest.get(select, "levelButtons");
		// Each level button shows the level-button region of its own state, region 0 for level 0
		// and region 1 for level 1.
		assertSame(ResourceManager.levelButton.get(0), ((TextureRegionDrawable) levels[0].getDrawable()).getRegion());
		assertSame(ResourceManager.levelButton.get(1), ((TextureRegionDrawable) levels[1].getDrawable()).getRegion());
		// Tapping level 1, which is locked, leaves level select on top.
		Play.tap(levels[1]);
		assertSame(select, Play.top());

		Play.tap(button("rightButton"));
		assertEquals(1, chapter());
		assertTrue(button("chapterLockButton").isVisible());
		Play.tap(button("chapterLockButton"));
		assertTrue(Play.messages.toString().contains("purchase failed"));
		assertFalse(LevelManager.isChapterUnlocked(1));

		// A drag to the left shows the next chapter, even a locked one, and a drag to the right
		// the one before.
		Play.drag(700, 620, 300, 620);
		Play.frames(20);
		assertEquals(2, chapter());
		Play.drag(300, 620, 700, 620);
		Play.frames(20);
		assertEquals(1, chapter());
		Play.input().touchDown(700, 620, 0, 0); // dragged away and back: stays
		Play.input().touchDragged(600, 620, 0);
		// The touch ends 5 px from where it started, so the chapter does not change.
		Play.input().touchUp(695, 620, 0, 0);
		Play.frames(20);
		assertEquals(1, chapter());

		// 45 stars unlock chapter 2 when level select next opens on it
		for (int i = 0; i < 15; i++)
			AllAboutYouManager.updateLevelStar(i, 3);
		// The stage's last actor leads back to the menu.
		Play.tap(GdxTest.<Stage> get(select, "stage").getActors().peek());
		assertEquals(MenuScene.class, Play.top().getClass());
		open();
		levels = GdxTest.get(select, "levelButtons");
		// Level select opens again on the chapter it showed last, which unlocks now that 45 stars
		// are earned.
		assertEquals(1, chapter());
		assertTrue(LevelManager.isChapterUnlocked(1));
		assertFalse(button("chapterLockButton").isVisible());
		assertTrue(levels[0].isVisible());

		Play.tap(button("leftButton"));
		// The left button returns to chapter 0, whose story button opens the story.
		Play.tap(button("storyButton"));
		assertEquals(StoryScene.class, Play.top().getClass());
		// A touch with no movement moves the story on, and 20 frames later level select is back on
		// top.
		Play.drag(480, 320, 480, 320);
		Play.frames(20);
		select = (LevelSeclectScene) Play.top();
		Play.tap(GdxTest.<Image[]> get(select, "levelButtons")[0]);
		assertEquals(0, GdxTest.<LevelDef> get(Director.getBottomMostScene(), "levelDef").index);
	}
}
