package com.talvovex.viper.scene;

import java.lang.reflect.Field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talvovex.GdxTest;
import com.talvovex.freethebirds.DesktopPlatform;
import com.talvovex.freethebirds.FreeTheBirdsGame;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.LevelManager;

/** Plays the started game as a player does: touches and keys go in through Director's input processor. */
final class Play {

	/** The plainest level: the bow at (-22, -8), a cage on 4 ropes under an anchor at (12, 13). */
	static final String LEVEL = "{\"startPosition\":{\"x\":-22,\"y\":-8},\"properties\":{\"num_arrows\":{\"data\":\"3\"}},"
			+ "\"ubjectsDef\":[{\"type\":\"GROUND_0\",\"x\":0,\"y\":-19,\"properties\":{}},"
			+ "{\"type\":\"ROW_0\",\"x\":12,\"y\":14,\"properties\":{}},"
			+ "{\"type\":\"HOLDER_0\",\"x\":12,\"y\":13,\"properties\":{\"ropes\":{\"data\":\"4\"}}}]}";
	/** The angle (degrees) of a full-force shot from the bow that cuts the ropes of LEVEL. */
	static final float HIT = 35;

	static FreeTheBirdsGame game;
	static final StringBuilder messages = new StringBuilder();
	static final DesktopPlatform platform = new DesktopPlatform() {
		@Override
		public void showBackgroundMessage(String msg) {
			messages.append(msg).append('\n');
		}
	};

	/** Starts the program once per run on a fresh save; later calls give a fresh save and go back to the menu. */
	static void start() {
		// Each test starts unpaid with no messages from earlier tests.
		messages.setLength(0);
		platform.paid = false;
		if (game == null) {
			game = GdxTest.startGame(platform);
		} else {
			frames(30); // what the last test started ends first: a scene taking input late would keep it
			Gdx.files.local("config").delete();
			Gdx.files.local("all_about_you").delete();
			// Replays are deleted along with the saves, so nothing recorded earlier carries over.
			Gdx.files.local("replays").deleteDirectory();
			Config.init();
			AllAboutYouManager.init();
			// Another test class may have left a different platform in Global.
			Global.platformSpecific = platform;
			Director.changeScene(new MenuScene());
		}
		try {
			// The pause counter is static and survives between tests, so it is zeroed here to make
			// every ninth pause fall in the same place.
			Field shown = PauseScene.class.getDeclaredField("showedTimes");
			shown.setAccessible(true);
			shown.setInt(null, 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		frames(25);
	}

	static void frames(int n) {
		GdxTest.render(game, n);
	}

	static ExtendedScene top() {
		return Director.getTopMostScene();
	}

	static InputProcessor input() {
		return GdxTest.input;
	}

	/** Puts the given level file at the index (the desktop reads it before the bundled one) and opens it as its level button does. */
	static GameScene playLevel(int index, String level) {
		// false overwrites any file left at this index.
		Gdx.files.local("levels/" + index).writeString(level, false);
		// The level is opened first, so loading it goes into play.
		AllAboutYouManager.updateLevelAvailable(index);
		LevelManager.loadAndGotoLevel(index, false);
		frames(40);
		if (top() instanceof ShootRemindScene) {
			// The reminder's last child dismisses it.
			tap(GdxTest.<Group> get(top(), "group").getChildren().peek());
			frames(10);
		}
		// The level sits at the bottom of the scenes even when something is shown over it.
		return (GameScene) Director.getBottomMostScene();
	}

	static void removeLevels() {
		if (game != null)
			Gdx.files.local("levels").deleteDirectory();
	}

	/** Pulls back from the bow, away from the given angle, with full force: mode 0 (Config shoot mode). */
	static void shoot(float degrees) {
		double a = Math.toRadians(degrees);
		// World to screen is 15 px per unit with x from -32 and y from -64/3. The bow at (-22, -8)
		// is at (150, 440).
		float x = (-22 + 32) * 15, y = 640 - (-8 + 64f / 3) * 15;
		// A 90 px pull is full force.
		drag(x, y, x - (float) Math.cos(a) * 90, y + (float) Math.sin(a) * 90);
	}

	/** The shot that frees the cage of LEVEL, and the time until the won level's scene takes touches. */
	static void win() {
		shoot(HIT);
		frames(180);
	}

	/** Touches a button in the middle, as a finger on the screen, then lets 20 frames run. */
	static void tap(Actor button) {
		GdxTest.tap(input(), button);
		frames(20);
	}

	/** A touch at screen point (x1, y1) dragged to (x2, y2), y counted downward, over a few frames as a finger does. */
	static void drag(float x1, float y1, float x2, float y2) {
		input().touchDown((int) x1, (int) y1, 0, 0);
		// Frames run between events, so the scene handles press, move and release separately.
		frames(2);
		input().touchDragged((int) x2, (int) y2, 0);
		frames(2);
		input().touchUp((int) x2, (int) y2, 0, 0);
	}
}
