/*
 * Runs the game's scene chain from static state: a bottom scene is held here, and each scene may
 * own one child scene drawn above it. Each frame, update runs queued jobs, advances a tween
 * manager that times scene swaps in milliseconds, updates only the topmost scene, renders the
 * whole chain, and then draws any fade. Scene changes and child opens or closes first remove input
 * and mark scenes as being disabled, then finish in tween callbacks that add input back and call
 * show. init must run first, since it creates the input router and the tween manager.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.talvovex.viper.specific.Helper;

import java.util.ArrayList;
import java.util.Iterator;

public class Director {

	private static final float DEFAULT_TRANSITION_DURATION = 0.2f;

	private static ExtendedInputProcessor inputProcessor;
	private static TweenManager transitionTweenManager;

	private static boolean isInTransition;
	private static ExtendedScene currentScene;

	private static boolean inDefaultTransition;
	private static float defaultTransitionRatio;
	private static int defaultTransitionDirection;
	private static Camera defaultTransitionCamera;
	private static ArrayList<Runnable> tobeRunOnUpdateThread = new ArrayList<Runnable>();

	public static void init() {

		// Init input processor
		inputProcessor = new ExtendedInputProcessor();
		// This processor is added first, so it sees every key before any scene's multiplexer. It
		// returns false outside transitions, so scenes still receive the key after it.
		inputProcessor.addProcessor(new InputProcessor() {
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return false;
			}

			@Override
			public boolean mouseMoved(int x, int y) {
				return false;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				return false;
			}

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				return false;
			}

			@Override
			public boolean scrolled(int amount) {
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				boolean consumed = false;
				// Back or Escape goes to the topmost scene first and then down the chain; if no
				// scene takes it, the platform exit hook runs. The method returns true only when a
				// transition swallows the key.
				if ((keycode == Keys.BACK || keycode == Keys.ESCAPE)
						&& currentScene != null) {
					if (isInTransition) {
						consumed = true;
					} else {
						if (currentScene != null
								&& !handleBack(currentScene)) {
							Global.platformSpecific.onExit();
						}
					}
				}
				return consumed;
			}

			@Override
			public boolean keyTyped(char character) {
				return false;
			}

			@Override
			public boolean keyDown(int keycode) {
				return false;
			}
		});
		Gdx.input.setInputProcessor(inputProcessor);
		// Catching the back key keeps the Android back button from leaving the app directly, so it
		// reaches keyUp above.
		Gdx.input.setCatchBackKey(true);

		// Init transition tween manager
		transitionTweenManager = new TweenManager();
		isInTransition = false;

		// Init default transition
		inDefaultTransition = false;
		defaultTransitionRatio = 1f;
		defaultTransitionDirection = -1;
		defaultTransitionCamera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
	}

	/**
	 * The tween manager is updated with dt times 1000 because every delay queued in this class is
	 * in milliseconds; for example, 0.2 s becomes 200.
	 */
	public static void update(float dt) {
		
		// Limit maximum dt to 1 / 15
		if (dt > Global.MAX_DELTA_TIME) {
			dt = Global.MAX_DELTA_TIME;
		}

		// Queued jobs wait until no transition runs, so they never see a half-swapped scene. The
		// jobs queued so far are taken at once; one that a job or another thread posts waits for
		// the next update.
		if (!isInTransition) {
			ArrayList<Runnable> jobs;
			synchronized (tobeRunOnUpdateThread) {
				jobs = new ArrayList<Runnable>(tobeRunOnUpdateThread);
				tobeRunOnUpdateThread.clear();
			}
			for (Iterator<Runnable> it = jobs.iterator(); it
					.hasNext();) {
				Runnable job = it.next();
				if (job != null) {
					job.run();
				}
				it.remove();
			}
		}

		// Run transition tween manager
		transitionTweenManager.update(dt * 1000f);

		// Update the default transition
		if (inDefaultTransition) {
			// The fade ratio moves at 2 per second and is clamped to the range 0 to 1. At a dt of
			// 1/60 it changes by about 0.033 per frame, so it is near 0.4 at the 200 ms swap,
			// where the callback forces it to 1 and turns it downward.
			defaultTransitionRatio += defaultTransitionDirection * dt * 2f;
			if (defaultTransitionRatio < 0)
				defaultTransitionRatio = 0;
			if (defaultTransitionRatio > 1)
				defaultTransitionRatio = 1;
		}

		// Update and render the scene stack
		ExtendedScene scene = currentScene;
		// Walking up from the bottom scene, every scene renders, so children draw on top. Only the
		// scene with no child updates, and not while it is being disabled.
		while (scene != null) {
			if (scene.getChildScene() == null && !scene.isBeingDisabled()) {
				scene.update(dt);
			}
			scene.render();
			scene = scene.getChildScene();
		}

		// Render the default transition fade
		if (inDefaultTransition) {
			// The fade uses its own screen-sized camera, so the black quad covers the view
			// whatever projection the scenes left on the shared batch. The batch color read
			// beforehand is set back afterwards.
			Global.batch.setProjectionMatrix(defaultTransitionCamera.combined);
			Global.batch.begin();
			Color oldColor = Global.batch.getColor();
			Global.batch.setColor(0f, 0f, 0f, defaultTransitionRatio);
			Helper.drawR(Global.batch, ResourceManager.black, 0f, 0f);
			Global.batch.setColor(oldColor);
			Global.batch.end();
		}

	}

	public static void pause() {
		if (currentScene != null) {
			currentScene.pause();
		}
	}

	public static void resume() {
		if (currentScene != null) {
			currentScene.resume();
		}
	}

	public static ExtendedScene getBottomMostScene() {
		return currentScene;
	}

	public static ExtendedScene getTopMostScene() {
		return (currentScene != null) ? getTopMostScene(currentScene) : null;
	}

	/**
	 * Replaces the whole chain with the given scene in three timed steps. The old chain's input is
	 * removed now, the swap happens after the out time, and the new scene gets input and show
	 * after the out time plus its in time. For example, an out time of 300 ms and an in time of 0
	 * swap at 300 ms and finish at 500 ms, because a non-positive in time becomes 200.
	 */
	public static void changeScene(final ExtendedScene scene) {
		float timeOut = 0f;
		if (currentScene != null) {
			currentScene.setBeingDisabled(true);
			if (currentScene.getChildScene() != null) {
				ExtendedScene s = currentScene;
				while (s != null) {
					inputProcessor.removeProcessor(s.getInputMultiplexer());
					s = s.getChildScene();
				}
				timeOut = 0f;
			} else {
				inputProcessor
						.removeProcessor(currentScene.getInputMultiplexer());
				timeOut += currentScene.transitionOut(transitionTweenManager);
			}
		}

		isInTransition = true;
		scene.setBeingDisabled(true);
		// The new scene stays out of the chain, neither drawn nor updated, until this callback
		// disposes the old bottom scene and puts it in place.
		if (timeOut > 0f) {
			Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (currentScene != null)
						currentScene.dispose();
					currentScene = scene;
				}
			}).delay(timeOut).start(transitionTweenManager);
		} else {
			// When there is no out animation, a black fade rises for 200 ms, the swap happens
			// under it, and the fade then runs back down.
			inDefaultTransition = true;
			defaultTransitionRatio = 0f;
			defaultTransitionDirection = 1;
			timeOut = DEFAULT_TRANSITION_DURATION * 1000f;

			Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					defaultTransitionRatio = 1f;
					defaultTransitionDirection = -1;
					if (currentScene != null)
						currentScene.dispose();
					currentScene = scene;
				}
			}).delay(timeOut).start(transitionTweenManager);
		}

		// Perform transitionIn
		float timeOut2 = scene.transitionIn(transitionTweenManager);
		if (timeOut2 <= 0f) {
			timeOut2 = DEFAULT_TRANSITION_DURATION * 1000f;
		}
		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				inDefaultTransition = false;
				isInTransition = false;
				scene.setBeingDisabled(false);
				inputProcessor.addProcessor(scene.getInputMultiplexer());
				currentScene.show();
			}
		}).delay(timeOut + timeOut2).start(transitionTweenManager);

	}

	/**
	 * Opens childScene above scene, which must have no child yet, or IllegalArgumentException is
	 * thrown. The child is attached after 50 ms, and the callback that gives it input and show
	 * fires after its transitionIn time, counted from this call.
	 */
	public static void setChildScene(final ExtendedScene scene,
			final ExtendedScene childScene) {
		if (scene.getChildScene() != null) {
			throw new IllegalArgumentException(
					"Parent scene already had child scene");
		}
		isInTransition = true;
		childScene.setBeingDisabled(true);
		currentScene.setBeingDisabled(true);
		inputProcessor.removeProcessor(scene.getInputMultiplexer());

		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				scene.setChildScene(childScene);
			}
		}).delay(50f).start(transitionTweenManager);

		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				isInTransition = false;
				childScene.setBeingDisabled(false);
				inputProcessor.addProcessor(childScene.getInputMultiplexer());
				childScene.show();
			}
		}).delay(childScene.transitionIn(transitionTweenManager)).start(
				transitionTweenManager);

	}

	/**
	 * Closes the deepest child. For a chain A, B, C the parent found is B, so C is closed; a lone
	 * bottom scene yields null, and nothing happens.
	 */
	public static void closeChildScene() {
		closeChildScene(getParentOfDeepChildScene(currentScene));
	}

	/**
	 * May be called from any thread. The job runs on a later update once no transition is in
	 * progress, and null jobs are skipped.
	 */
	public static void postRunOnUpdateThread(Runnable job) {
		synchronized (tobeRunOnUpdateThread) {
			tobeRunOnUpdateThread.add(job);
		}
	}

	// ---------- Helper functions ----------

	private static void closeChildScene(final ExtendedScene parentScene) {
		// The child loses its input at once but stays in the chain, still rendering, until the
		// parent drops it; with no out time that happens immediately.
		if (parentScene != null) {
			final ExtendedScene childScene = parentScene.getChildScene();
			if (childScene == null)
				return;
			childScene.setBeingDisabled(true);
			inputProcessor.removeProcessor(childScene.getInputMultiplexer());

			float timeOut = 0f;

			isInTransition = true;
			timeOut += childScene.transitionOut(transitionTweenManager);
			if (timeOut > 0f) {
				Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						isInTransition = false;
						inputProcessor.addProcessor(parentScene
								.getInputMultiplexer());
						parentScene.setChildScene(null);
						parentScene.setBeingDisabled(false);
						parentScene.show();
					}
				}).delay(timeOut).start(transitionTweenManager);
			} else {
				isInTransition = false;
				inputProcessor.addProcessor(parentScene.getInputMultiplexer());
				parentScene.setChildScene(null);
				parentScene.setBeingDisabled(false);
				parentScene.show();
			}

		}
	}

	private static ExtendedScene getTopMostScene(ExtendedScene scene) {
		return (scene.getChildScene() != null) ? getTopMostScene(scene
				.getChildScene()) : scene;
	}

	/**
	 * The deepest scene is asked first, and a parent's back runs only when its child returned
	 * false. The result says whether any scene handled the key.
	 */
	private static boolean handleBack(ExtendedScene scene) {
		if (scene.getChildScene() == null) {
			return scene.back();
		} else {
			return handleBack(scene.getChildScene())
					|| scene.back();
		}
	}

	private static ExtendedScene getParentOfDeepChildScene(ExtendedScene scene) {
		return (scene == null) ? null : (scene.getChildScene() == null || scene
				.getChildScene().getChildScene() != null) ? getParentOfDeepChildScene(scene
				.getChildScene()) : scene;
	}

}
