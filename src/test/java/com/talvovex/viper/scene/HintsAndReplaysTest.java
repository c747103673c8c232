/*
 * Drives a started game frame by frame through level 0's guide, the hint button, hints that fail,
 * and the best replay saved on a win, reading private scene fields through GdxTest.get. Before
 * each test a game is started whose platform records every background message into messages, which
 * the tests check for purchase and hint-count texts. next is the waiting step every test leans on:
 * it renders frames until the wanted scene is on top and enabled, dismissing the shoot reminder on
 * the way, and open builds on it to enter a level. Touches at world points go through sx and sy.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.GdxTest;
import com.talvovex.freethebirds.DesktopPlatform;
import com.talvovex.freethebirds.FreeTheBirdsGame;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelManager;
import com.talvovex.viper.specific.Replay;
import com.talvovex.viper.specific.Replay.ReplayData;

/** Guides, hints and best replays, played through the program as it starts (x86 only). */
public class HintsAndReplaysTest {

	/**
	 * Filled in call order by the platform's showBackgroundMessage, so lastMessage is the newest
	 * text.
	 */
	private final ArrayList<String> messages = new ArrayList<String>();
	private FreeTheBirdsGame game;

	@Before
	public void start() {
		game = GdxTest.startGame(new DesktopPlatform() {
			@Override
			public void showBackgroundMessage(String msg) {
				messages.add(msg);
			}
		});
	}

	/** Runs frames until a scene of the kind other than {@code not} is on top and shown; closes the shoot reminder. */
	@SuppressWarnings("unchecked")
	private <T extends ExtendedScene> T next(Class<T> kind, ExtendedScene not) {
		// A scene still being disabled is passed over, so a scene fading out never counts as
		// reached; after 1500 frames without a match the test fails with the scene that is on top.
		for (int i = 0; i < 1500; i++) {
			ExtendedScene top = Director.getTopMostScene();
			if (kind.isInstance(top) && top != not && !top.isBeingDisabled()) return (T) top;
			if (top instanceof ShootRemindScene && !top.isBeingDisabled())
				GdxTest.tap(GdxTest.input, GdxTest.<Group> get(top, "group").getChildren().peek()); // OK
			game.render();
		}
		throw new AssertionError(kind.getSimpleName() + " never showed; shows " + Director.getTopMostScene());
	}

	/** Once the scene on top takes input, opens the level as its button does, or as the hint button does with this hint. */
	private GameScene open(int level, ReplayData hint) {
		// Any enabled scene will do here; it only makes sure the previous transition has finished
		// before a level is opened.
		next(ExtendedScene.class, null);
		ExtendedScene from = Director.getBottomMostScene();
		if (hint == null) LevelManager.loadAndGotoLevel(level, false);
		else Director.changeScene(new GameScene(LevelManager.readLevel(level), hint, Replay.ReplayType.HINT));
		// Passing the bottom scene as not makes the wait skip the level that was already open, so
		// only the newly built GameScene is returned.
		return next(GameScene.class, from);
	}

	/** A touch at screen point (x1, y1), y downward, dragged to (x2, y2) and lifted. */
	private static void touch(int x1, int y1, int x2, int y2) {
		// All three events go in before any frame renders, so the game sees the whole touch as one
		// quick pull.
		GdxTest.input.touchDown(x1, y1, 0, 0);
		GdxTest.input.touchDragged(x2, y2, 0);
		GdxTest.input.touchUp(x2, y2, 0, 0);
	}

	/** The player's shot along a replay's move step, on the screen of an unzoomed level, pulled for 10 frames. */
	private void shoot(ReplayData.MoveStep move) {
		GdxTest.input.touchDown(sx(move.downPosition), sy(move.downPosition), 0, 0);
		// Ten frames pass between press and drag, so the press is handled before the pull.
		GdxTest.render(game, 10);
		GdxTest.input.touchDragged(sx(move.upPosition), sy(move.upPosition), 0);
		GdxTest.input.touchUp(sx(move.upPosition), sy(move.upPosition), 0, 0);
	}

	private static int sx(Vector2 world) {
		// Maps world x to pixels at 15 px a unit with world 0 at the centre: x = 0 gives 480, x =
		// -32 gives 0 and x = 32 gives 960.
		return Math.round((world.x + 32) * 15);
	}

	private static int sy(Vector2 world) {
		// Flips y for screen coordinates, which grow downward: y = 0 gives 640 - 320 = 320, and y
		// = 64/3 gives 0 at the top edge.
		return Math.round(640 - (world.y + 64f / 3) * 15);
	}

	private static Replay replay(GameScene scene) {
		return GdxTest.get(scene, "replay");
	}

	private static int arrowsUsed(GameScene scene) {
		return GdxTest.get(scene, "numUsedArrow");
	}

	private static ReplayData hint(int level) {
		return (ReplayData) Helper.loadJsonObject(Gdx.files.internal("hints/" + level), ReplayData.class, false);
	}

	/** Level 1's hint with the pull taken out: the arrow drops short. */
	private static ReplayData miss() {
		ReplayData miss = hint(1);
		// Step 1 of level 1's hint is taken to be its shot; a different step there would fail the
		// cast.
		ReplayData.MoveStep move = (ReplayData.MoveStep) miss.steps.get(1);
		// With the release point on the press point there is no pull at all.
		move.upPosition.set(move.downPosition);
		return miss;
	}

	private String lastMessage() {
		// Throws when no message has been recorded yet.
		return messages.get(messages.size() - 1);
	}

	@Test
	public void guidePlaysWhenLevel0StartsThenThePlayerPlays() {
		GameScene scene = open(0, null);
		Replay replay = replay(scene);
		assertTrue(replay.isPlaying());
		// Both touches go in before a frame, yet no arrow is counted, so input is ignored while
		// the guide plays.
		touch(150, 350, 45, 350); // ignored while the guide plays
		assertEquals(0, arrowsUsed(scene));

		ArrayList<String> shown = new ArrayList<String>();
		// Collects each distinct non-empty step message in the order it first shows, one frame per
		// loop, until the guide ends.
		while (replay.isPlaying()) {
			String message = replay.getReplayData().steps.get(replay.currentStep).message;
			if (!message.isEmpty() && !shown.contains(message)) shown.add(message);
			game.render();
		}
		assertEquals("Now, it is your turn", shown.get(shown.size() - 1));
		assertEquals(1, arrowsUsed(scene)); // the guide's shot
		assertTrue(Director.getTopMostScene() == scene);

		// Once the guide is over the same kind of touch counts as the player's own arrow, and the
		// replay records it as the newest move step.
		touch(150, 350, 100, 350);
		assertEquals(2, arrowsUsed(scene));
		assertTrue(replay.getReplayData().steps.get(replay.currentStep - 1) instanceof ReplayData.MoveStep);
	}

	@Test
	public void hintButtonPlaysTheHintOrAsksForHints() {
		// Three hints are the defaults, so after this none are left and the button tries a
		// purchase instead.
		for (int i = 0; i < 3; i++) Config.consumeHint();
		GameScene level = open(1, null);
		GdxTest.tap(GdxTest.input, (Actor) GdxTest.get(level, "hintButton"));
		assertEquals("Sorry, purchase failed. Please try again later.", lastMessage());
		assertEquals(0, Config.getNumHintsLeft());
		GdxTest.render(game, 30);
		// A failed purchase leaves the player on the same level; no hint scene opens.
		assertTrue(Director.getTopMostScene() == level);

		// With one hint bought the button spends it, marks the level hinted and opens the hint as
		// a new GameScene.
		Config.addHints(1);
		level = open(1, null);
		GdxTest.tap(GdxTest.input, (Actor) GdxTest.get(level, "hintButton"));
		assertEquals("You have 0 hints left.", lastMessage());
		assertTrue(AllAboutYouManager.getLevelIsHinted(1));
		GameScene hint = next(GameScene.class, level);
		assertTrue(replay(hint).isPlaying());

		// A won hint leads to a fresh GameScene where the player plays, not the hint's replay.
		GameScene back = next(GameScene.class, hint); // the hint won
		assertEquals("Now, it is your turn", lastMessage());
		assertFalse(replay(back).isPlaying());
	}

	@Test
	public void hintThatFailsOpensSorryReturnsTheHintAndMarksIt() {
		int hints = Config.getNumHintsLeft();
		// Opens the hint that misses, so playing it loses the level.
		GameScene hint = open(1, miss());

		SorryScene sorry = next(SorryScene.class, null);
		// A hint that fails gives its hint back and marks level 1's hint as wrong.
		assertEquals(hints + 1, Config.getNumHintsLeft());
		assertTrue(Config.isLevelHintWrong(1));
		GdxTest.tap(GdxTest.input, GdxTest.<Group> get(sorry, "group").getChildren().peek()); // OK
		GameScene again = next(GameScene.class, hint);
		assertFalse(replay(again).isPlaying());
		// A null touchable turns the hint button off on the fresh level.
		assertNull(((Actor) GdxTest.get(again, "hintButton")).getTouchable()); // the hint is off
	}

	private static int shotsSaved() {
		int shots = 0;
		// Reads the saved replay with the same true flag used to save it at the replay test below;
		// counting move steps gives the shots of the best run.
		for (ReplayData.Step step : ((ReplayData) Helper.loadJsonObject(Gdx.files.local("replays/1"),
				ReplayData.class, true)).steps)
			if (step instanceof ReplayData.MoveStep) shots++;
		return shots;
	}

	@Test
	public void wonLevelSavesTheBestReplayAndBothButtonsPlayItBack() {
		ReplayData.MoveStep hit = (ReplayData.MoveStep) hint(1).steps.get(1);
		GameScene level = open(1, null);
		// The first shot misses and 30 frames let it land before the second shot hits, so this win
		// takes two arrows.
		shoot((ReplayData.MoveStep) miss().steps.get(1));
		GdxTest.render(game, 30);
		shoot(hit);
		LevelCompletedScene completed = next(LevelCompletedScene.class, null);
		assertEquals(2, shotsSaved());
		// Read with false, the saved file gives no object.
		assertNull(Helper.loadJsonObject(Gdx.files.local("replays/1"), ReplayData.class, false)); // encoded

		GdxTest.tap(GdxTest.input, (Actor) GdxTest.get(completed, "replayButton"));
		GameScene playback = next(GameScene.class, level);
		assertTrue(replay(playback).isPlaying());
		completed = next(LevelCompletedScene.class, completed);

		open(1, null);
		// This win takes one arrow, so it replaces the two-shot replay saved before.
		shoot(hit); // one arrow more left: the best total
		completed = next(LevelCompletedScene.class, completed);
		assertEquals(1, shotsSaved());

		level = open(1, null);
		GdxTest.tap(GdxTest.input, (Actor) GdxTest.get(level, "pauseButton"));
		// The pause scene's replay button plays the saved replay as well.
		GdxTest.tap(GdxTest.input, (Actor) GdxTest.get(next(PauseScene.class, null), "replayButton"));
		playback = next(GameScene.class, level);
		assertTrue(replay(playback).isPlaying());
		next(LevelCompletedScene.class, completed);
	}

	@Test
	public void replayThatNoLongerWinsOpensSorryAndIsDeleted() {
		FileHandle file = Gdx.files.local("replays/1");
		// Saves a replay that can no longer win, in the same way the game saves a best replay.
		Helper.saveJsonObjet(file, miss(), true);
		int hints = Config.getNumHintsLeft();

		GameScene level = open(1, null);
		level.pause();
		GdxTest.tap(GdxTest.input, (Actor) GdxTest.get(next(PauseScene.class, null), "replayButton"));
		next(SorryScene.class, null);
		// A replay that fails is deleted, and unlike a failed hint it neither gives a hint back
		// nor marks the hint wrong.
		assertFalse(file.exists());
		assertEquals(hints, Config.getNumHintsLeft());
		assertFalse(Config.isLevelHintWrong(1));
	}
}
