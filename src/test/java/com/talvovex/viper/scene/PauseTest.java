package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Replay;

public class PauseTest {

	private void pause(GameScene game) {
		Play.tap(Play.<Actor> get(game, "pauseButton"));
		assertEquals(PauseScene.class, Play.top().getClass());
	}

	private Actor button(String name) {
		return Play.get(Play.top(), name);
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
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);
		assertEquals(PauseScene.class, Play.top().getClass());

		Play.tap(button("restartButton"));
		assertNotSame(game, Play.top());
		assertEquals(GameScene.class, Play.top().getClass());
		assertEquals(1, AllAboutYouManager.getTotalRestart());

		pause((GameScene) Play.top());
		Play.tap(button("menuButton"));
		assertEquals(LevelSeclectScene.class, Play.top().getClass());
	}

	@Test
	public void theBestReplayPlaysAndEveryNinthPauseWaitsThreeSeconds() {
		Play.start();
		Play.playLevel(1, Play.LEVEL);
		Play.win();
		assertEquals(LevelCompletedScene.class, Play.top().getClass());
		Play.tap(button("playAgainButton"));
		GameScene game = (GameScene) Play.top();

		for (int i = 1; i < 9; i++) {
			pause(game);
			assertTrue(button("resumeButton").isVisible());
			Play.input().keyUp(Keys.BACK);
			Play.frames(15);
		}
		pause(game);
		assertFalse(button("resumeButton").isVisible());
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);
		assertEquals(PauseScene.class, Play.top().getClass());
		Play.frames(80);
		assertTrue(button("resumeButton").isVisible());

		assertNotNull(button("replayButton").getTouchable());
		Play.tap(button("replayButton"));
		assertEquals(Replay.ReplayType.PLAYER_REPLAY_BEST, Play.get(Director.getBottomMostScene(), "replayType"));
		assertTrue(Play.<Replay> get(Director.getBottomMostScene(), "replay").isPlaying());
	}
}
