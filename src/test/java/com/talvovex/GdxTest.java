package com.talvovex;

import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.freethebirds.DesktopPlatform;
import com.talvovex.freethebirds.FreeTheBirdsGame;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.scene.MenuScene;

/**
 * What the game's tests share: Gdx set up for a test (the desktop backend's pure-Java files; a
 * GL, graphics, audio, input and application that do nothing, at 30 frames a second), and the one
 * assumption that libGDX's natives load, which they do on x86 only.
 */
public final class GdxTest {

	/**
	 * Null until the first assumeNatives call; the load is tried only once per run, and every
	 * later call reuses that result.
	 */
	private static Boolean nativesLoaded;

	/** The input processor the game installed (Director's): send it keys and touches as the player does. */
	public static InputProcessor input;

	public static void setUpFiles() {
		Gdx.files = new LwjglFiles();
	}

	/** For tests that run the game itself: needs the natives, so it makes the assumption too. */
	public static void setUpGame() {
		assumeNatives();
		setUpFiles();
		// Every Gdx service the game touches is a do-nothing proxy. The only values that matter
		// are a 960 x 640 screen and frames of 1/30 s.
		Gdx.app = nothing(Application.class);
		Gdx.graphics = nothing(Graphics.class);
		// The same proxy serves as both Gdx.gl and Gdx.gl10, so either path reaches the same no-op
		// GL.
		Gdx.gl = Gdx.gl10 = nothing(GL10.class);
		Gdx.audio = nothing(Audio.class);
		Gdx.input = nothing(Input.class);
		// Lets textures whose sides are not powers of two load under the proxy GL.
		Texture.setEnforcePotImages(false);
	}

	/**
	 * Starts the program as its start does, on a fresh save, and runs it until the menu shows;
	 * loading runs on libGDX's own threads, so the wait is in real time.
	 */
	public static FreeTheBirdsGame startGame(PlatformSpecific platform) {
		setUpGame();
		// These deletions give a fresh save: no config, no player record and no best replays.
		Gdx.files.local("config").delete();
		Gdx.files.local("all_about_you").delete();
		Gdx.files.local("replays").deleteDirectory();
		return restartGame(platform);
	}

	/** Starts the program again on the saves it finds (config, all_about_you), as a new start does. */
	public static FreeTheBirdsGame restartGame(PlatformSpecific platform) {
		setUpGame();
		FreeTheBirdsGame game = new FreeTheBirdsGame(platform);
		// Director's scenes are static and outlive a game started earlier in this run. The loop
		// below waits for a new bottom scene, not just any MenuScene.
		Object before = Director.getBottomMostScene(); // a game started earlier in this run
		game.create();
		// 300000 ms is five minutes of real time. Loading is not driven by the frame count.
		long deadline = System.currentTimeMillis() + 300000;
		while ((Director.getBottomMostScene() == before || !(Director.getBottomMostScene() instanceof MenuScene))
				&& System.currentTimeMillis() < deadline)
			game.render();
		// Ten more frames, a third of a second of game time, so the menu gets frames after it
		// shows.
		render(game, 10);
		return game;
	}

	private static FreeTheBirdsGame started;

	/** The game started once for all the tests of a run that need only what its start loads. */
	public static FreeTheBirdsGame startGameOnce() {
		// Made once and kept in a static field. Its state carries over between the tests that
		// share it.
		if (started == null)
			started = startGame(new DesktopPlatform());
		return started;
	}

	/** Runs the given number of frames of 1/30 s. */
	public static void render(FreeTheBirdsGame game, int frames) {
		for (int i = 0; i < frames; i++)
			game.render();
	}

	/** A finger put down on the middle of the button and lifted, through Director's input or a scene's own. */
	public static void tap(InputProcessor to, Actor button) {
		Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		// Stage y counts upward and screen y downward on a 640-high screen. Stage y 100 becomes
		// screen y 540.
		tap(to, p.x, 640 - p.y);
	}

	/** A finger put down on screen point (x, y), y counted downward, and lifted. */
	public static void tap(InputProcessor to, float x, float y) {
		to.touchDown((int) x, (int) y, 0, 0);
		to.touchUp((int) x, (int) y, 0, 0);
	}

	/** The field of that name, declared by the owner's class or one it extends. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String field) {
		try {
			// Starts at the most derived class, so a subclass field hides a superclass field with
			// the same name.
			for (Class<?> type = owner.getClass();; type = type.getSuperclass()) {
				for (Field f : type.getDeclaredFields()) {
					if (f.getName().equals(field)) {
						// Needed for private fields.
						f.setAccessible(true);
						return (T) f.get(owner);
					}
				}
			}
		} catch (IllegalAccessException e) {
			// Wrapped so that callers need not declare IllegalAccessException.
			throw new AssertionError(e);
		}
	}

	public static void assumeNatives() {
		if (nativesLoaded == null) {
			try {
				GdxNativesLoader.load();
				nativesLoaded = true;
			} catch (Throwable e) {
				nativesLoaded = false;
			}
		}
		// Skips the test rather than failing it when the natives did not load.
		assumeTrue("libGDX 0.9.9's natives load on x86 only", nativesLoaded);
	}

	@SuppressWarnings("unchecked")
	static <T> T nothing(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Records the processor the game installs, so tests can send it input as
						// the player would.
						if (method.getName().equals("setInputProcessor")) input = (InputProcessor) args[0];
						return answer(method);
					}
				});
	}

	private static Object answer(Method method) {
		Class<?> type = method.getReturnType();
		String name = method.getName();
		if (name.equals("getDeltaTime")) return 1f / 30f;
		if (name.equals("getWidth")) return 960;
		if (name.equals("getHeight")) return 640;
		// Object's hashCode and equals reach this handler too. A primitive return type must get a
		// non-null value, or unboxing throws.
		if (name.equals("hashCode")) return 0;
		if (name.equals("equals")) return false;
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		// Interface results get another do-nothing proxy, so chained calls keep working. Any other
		// object type gets null.
		if (type.isInterface()) return nothing(type);
		return null;
	}
}
