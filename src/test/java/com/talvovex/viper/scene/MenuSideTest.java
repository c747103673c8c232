/*
 * Plays the menu side in one game started for the whole class, on a platform that records each
 * platform call, message and shared text into calls. Before each test the saved config and player
 * statistics are deleted and read again, the menu is put on top and calls is cleared, so every
 * test starts from the same place. Controls are tapped at stage points through tap, sliders
 * dragged through slideDown and the back key sent through back, each followed by frames so
 * transitions finish. After the class the platform is restored for later tests.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.talvovex.GdxTest;
import com.talvovex.freethebirds.DesktopPlatform;
import com.talvovex.freethebirds.FreeTheBirdsGame;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelManager;

/** The menu side, played as FreeTheBirdsGame joins it: buttons tapped, keys sent through Director. */
public class MenuSideTest {

	/**
	 * Shared with the platform, which the class-wide game keeps.
	 */
	private static final List<String> calls = new ArrayList<String>();
	private static FreeTheBirdsGame game;

	/** Records the platform hooks the game calls; a publish completes at once. */
	static class RecordingPlatform extends DesktopPlatform {
		@Override public void onExit() { calls.add("onExit"); }
		@Override public void gotoVoteGame() { calls.add("gotoVoteGame"); }
		@Override public void gotoMoreGames() { calls.add("gotoMoreGames"); }
		@Override public void saveNumSamplesIndex(int index) { calls.add("saveNumSamplesIndex " + index); }
		@Override public void showBackgroundMessage(String msg) { calls.add(msg); }
		@Override public void facebookPublish(String content, Runnable runOnCompleted) {
			calls.add(content);
			// The completion runs at once, so a share's reward is given inside the tap.
			runOnCompleted.run();
		}
	}

	@BeforeClass
	public static void startTheGame() {
		game = GdxTest.startGame(new RecordingPlatform());
		GdxTest.render(game, 30); // the menu's transition ends
	}

	@AfterClass
	public static void plainPlatform() {
		Global.platformSpecific = new DesktopPlatform(); // for the tests that run after, in this run's game
	}

	/** Every test starts at the menu, on a fresh save. */
	@Before
	public void atTheMenu() {
		// Deleting both files before init makes them read the defaults.
		Gdx.files.local("config").delete();
		Gdx.files.local("all_about_you").delete();
		Config.init();
		AllAboutYouManager.init();
		Director.changeScene(new MenuScene());
		GdxTest.render(game, 60);
		// Cleared after the 60 frames, so calls made while the menu opens are not counted.
		calls.clear();
	}

	/**
	 * Taps the control placed at (x, y) of the 960x640 stage, 10 px up and right of that point
	 * (inside it whether it is drawn from or centred on it), and lets a second pass.
	 */
	private static void tap(int x, int y) {
		// Flips y and adds the 10 px offset: tap(660, 75) touches screen point (670, 555), stage
		// point (670, 85).
		GdxTest.tap(GdxTest.input, x + 10, 630 - y);
		GdxTest.render(game, 30);
	}

	/** Slides the slider placed at (x, y) down to its last slot. */
	private static void slideDown(int x, int y) {
		GdxTest.input.touchDown(x + 10, 630 - y, 0, 0);
		// Screen y 640 is the bottom edge, past any slider slot.
		GdxTest.input.touchDragged(x + 10, 640, 0);
		GdxTest.input.touchUp(x + 10, 640, 0, 0);
		GdxTest.render(game, 30);
	}

	private static void back() {
		// Only the key release is sent; it reaches the top scene through Director.
		GdxTest.input.keyUp(Keys.BACK);
		GdxTest.render(game, 30);
	}

	@Test
	public void optionsAreSavedReadBackAndFollowed() {
		final List<String> music = new ArrayList<String>();
		tap(660, 75);
		assertTrue(Director.getTopMostScene() instanceof OptionsScene);
		// Puts in a Music proxy that records the name of each method called on it.
		AudioManager.setMusic((Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] { Music.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						music.add(method.getName());
						// Answers false or 0 for boolean and float methods and null for the rest.
						return method.getReturnType() == boolean.class ? false : method.getReturnType() == float.class ? 0f : null;
					}
				}));
		assertTrue(music.contains("play"));

		tap(360, 480); // sound
		tap(480, 480); // music
		tap(600, 480); // vibration
		slideDown(680, 240); // graphics quality: index 2 of 3
		slideDown(280, 240); // shoot mode: index 1 of 2
		// With sound off, playSound plays nothing and returns -1.
		assertEquals(-1, AudioManager.playSound(ResourceManager.touchSound));
		assertTrue(music.contains("pause"));
		assertTrue(calls.contains("These setting need restart this game to be affected."));

		tap(480, 55); // OK
		assertTrue(Director.getTopMostScene() instanceof MenuScene);
		// Pausing the game saves the settings, which passes the samples index to the platform.
		game.pause();
		assertTrue(calls.contains("saveNumSamplesIndex 4"));
		// Reading the file again proves the options were saved, not only held in memory.
		Config.init();
		assertFalse(Config.getIsSound());
		assertFalse(Config.getIsMusic());
		assertFalse(Config.getIsVibration());
		assertEquals(2, Config.getGraphicsQualityIndex());
		assertEquals(1, Config.getShootMode());

		// from a level's PauseScene
		Global.isNeedShootRemind = false;
		LevelManager.loadAndGotoLevel(0, false);
		GdxTest.render(game, 30);
		back();
		assertTrue(Director.getTopMostScene() instanceof PauseScene);
		tap(80, 160);
		assertTrue(Director.getTopMostScene() instanceof OptionsScene);
		tap(360, 480);
		assertTrue(Config.getIsSound());
		back();
		assertTrue(Director.getTopMostScene() instanceof PauseScene);
	}

	@Test
	public void aboutScrollsWithADragAndBackClosesIt() throws Exception {
		tap(750, 75);
		AboutScene about = (AboutScene) Director.getTopMostScene();
		Field textY = AboutScene.class.getDeclaredField("textY");
		textY.setAccessible(true);
		GdxTest.input.touchDown(480, 300, 0, 0);
		float held = textY.getFloat(about);
		GdxTest.render(game, 10);
		// Holding still for 10 frames leaves the text where it was.
		assertEquals(held, textY.getFloat(about), 0f);
		GdxTest.input.touchDragged(480, 200, 0);
		// A drag of 100 px up the screen moves the text by 100.
		assertEquals(held + 100, textY.getFloat(about), 1f);
		GdxTest.input.touchUp(480, 200, 0, 0);
		GdxTest.render(game, 10);
		// After release the text drifts on, 20 more over the 10 frames, 2 a frame.
		assertEquals(held + 100 + 10 * 60f / 30, textY.getFloat(about), 1f);

		tap(70, 55); // back
		assertTrue(Director.getTopMostScene() instanceof MenuScene);
	}

	@Test
	public void allAboutYouSharesTotalAndRankAndRewardsTheFirstShares() {
		AllAboutYouManager.updateLevelStar(0, 3);
		AllAboutYouManager.updateLevelStar(1, 1);
		AllAboutYouManager.winFirstTry();
		AllAboutYouManager.updateMinigameHighScore(190000); // 16 + 5 + 4 + 2 + 1900: past the last rank
		tap(765, 180);
		assertTrue(Director.getTopMostScene() instanceof AllAboutYouScene);
		tap(860, 50); // share
		assertEquals("I have reached 1927 points and is GODLIKE in game 'Free the Birds' by Brightwing Games!", calls.get(0));
		// The first share gives three hints, 3 becoming 6, and counts one share.
		assertEquals(6, Config.getNumHintsLeft());
		assertTrue(calls.contains("You have 6 hints left."));
		assertEquals(1, Config.getNumShareToGetHints());
		back();
		assertTrue(Director.getTopMostScene() instanceof MenuScene);
	}

	@Test
	public void menuButtonsCallThePlatformAndTheGameAsksForTheShootReminder() {
		// Two shares already counted, so this share gives nothing.
		Config.increaseNumShareToGetHints();
		Config.increaseNumShareToGetHints();
		AllAboutYouManager.updateMinigameHighScore(200000);
		tap(810, 75);
		tap(870, 75);
		tap(90, 30);
		assertEquals("gotoVoteGame", calls.get(0));
		assertEquals("gotoMoreGames", calls.get(1));
		assertEquals("I have reached 2000 points and is GODLIKE in game 'Free the Birds' by Featherlight Games!", calls.get(2));
		assertEquals(3, Config.getNumHintsLeft()); // past the first two shares: no reward

		// A fresh config asks for the shoot reminder before the first level.
		assertTrue(Global.isNeedShootRemind);
		LevelManager.loadAndGotoLevel(0, false);
		GdxTest.render(game, 60);
		assertTrue(Director.getTopMostScene() instanceof ShootRemindScene);
		tap(480, 55); // OK
		assertTrue(Director.getTopMostScene() instanceof GameScene);
	}

	@Test
	public void backAtTheRootExitsAndInAChildClosesIt() {
		back();
		// Back at the menu, the root scene, asks the platform to exit.
		assertEquals("[onExit]", calls.toString());
		tap(660, 75);
		assertTrue(Director.getTopMostScene() instanceof OptionsScene);
		back();
		assertTrue(Director.getTopMostScene() instanceof MenuScene);
		// In options, back only closes that scene; onExit is not called again.
		assertEquals("[onExit]", calls.toString());
	}
}
