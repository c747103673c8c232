/*
 * Drives a level's pause overlay through the shared Play helper. It checks pausing the running
 * GameScene, then resuming, opening options and coming back with Back, restarting, and leaving to
 * level select. It also checks that the ninth pause in a run hides Resume for a while. Each test
 * begins with Play.start, which resets the pause count, and removeLevels deletes the written level
 * files afterwards.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.GdxTest;
import com.talvovex.viper.specific.AllAboutYouManager;

public class PauseTest {

	/**
	 * Later lookups go through Play.top, so they find the buttons of the overlay this opens.
	 */
	private void pause(GameScene game) {
		Play.tap(GdxTest.<Actor> get(game, "pauseButton"));
		assertEquals(PauseScene.class, Play.top().getClass());
	}

	private Actor button(String name) {
		return GdxTest.get(Play.top(), name);
	}

	@After
	public void removeLevels() {
		Play.removeLevels();
	}

	@Test
	public void pauseResumesRestartsOpensOptionsAndGoesToLevels() {
		Play.start();
		GameScene game = Play.playLevel(1, Play.LEVEL);
		pause(game);
		assertNull(button("replayButton").getTouchable());
		Play.tap(button("resumeButton"));
		assertSame(game, Play.top());

		pause(game);
		Play.tap(button("optionsButton"));
		assertEquals(OptionsScene.class, Play.top().getClass());
		// Back on the options scene returns to the pause overlay, not to the game.
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);
		assertEquals(PauseScene.class, Play.top().getClass());

		Play.tap(button("restartButton"));
		assertNotSame(game, Play.top());
		assertEquals(GameScene.class, Play.top().getClass());
		// Play.start deleted the save, so this restart is the first one counted.
		assertEquals(1, AllAboutYouManager.getTotalRestart());

		pause((GameScene) Play.top());
		Play.tap(button("menuButton"));
		assertEquals(LevelSeclectScene.class, Play.top().getClass());
	}

	@Test
	public void everyNinthPauseWaitsThreeSeconds() {
		Play.start();
		GameScene game = Play.playLevel(1, Play.LEVEL);

		// The first eight pauses show Resume at once, and Back from the overlay returns to the
		// game each time.
		for (int i = 1; i < 9; i++) {
			pause(game);
			assertTrue(button("resumeButton").isVisible());
			Play.input().keyUp(Keys.BACK);
			Play.frames(15);
		}
		pause(game);
		// On the ninth pause Back does nothing yet, and the overlay stays on top.
		assertFalse(button("resumeButton").isVisible());
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);
		assertEquals(PauseScene.class, Play.top().getClass());
		// Resume shows again within these 80 frames, 95 after the ninth pause.
		Play.frames(80);
		assertTrue(button("resumeButton").isVisible());
	}
}
