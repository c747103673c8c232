/*
 * Static controller for scenes and the transitions between them. The current scene can carry a
 * chain of child scenes. Each frame, update runs any posted tasks, advances the tweens and the
 * black fade, updates only the top enabled scene, renders the whole chain and then draws the fade
 * over it. Scene switches and child overlays are timed by TweenEngine callbacks with delays in
 * milliseconds, and transitioning is set when one starts so that posted tasks wait. init must run
 * before any other method.
 */
package com.talvovex.viper.common;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.talvovex.viper.specific.Helper;

import java.util.ArrayList;
import java.util.Iterator;

public class SceneManager {
    /**
     * The root multiplexer set on Gdx.input. RootInputProcessor is added first, and scene
     * multiplexers are removed and added as scenes change.
     */
    static ReorderableInputMultiplexer inputProcessor;
    private static TweenManager tweenManager;
    /**
     * Root of the scene chain, with children reached through getChildScene. It is package-visible
     * so the switch callbacks can replace it.
     */
    static ExtendedScene currentScene;
    static boolean transitioning;
    static boolean fading;
    /**
     * fadeAlpha runs from 0 (clear) to 1 (black). A fadeDirection of +1 darkens and -1 lightens.
     */
    static float fadeAlpha;
    static int fadeDirection;
    private static Camera camera;
    private static final float DEFAULT_TRANSITION_DURATION = 0.2f;
    /**
     * Guarded by its own lock so postRunnable can add tasks while update drains the list.
     */
    private static ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    public static void init() {
        inputProcessor = new ReorderableInputMultiplexer();
        inputProcessor.addProcessor(new RootInputProcessor());
        Gdx.input.setInputProcessor(inputProcessor);
        Gdx.input.setCatchBackKey(true);
        tweenManager = new TweenManager();
        transitioning = false;
        fading = false;
        fadeAlpha = 1.0f;
        fadeDirection = -1;
        // The camera is sized in world units and is used here only to draw the fade overlay.
        camera = new OrthographicCamera(GameConstants.WORLD_WIDTH, GameConstants.WORLD_HEIGHT);
    }

    public static void update(float deltaTime) {
        // A frame is capped at 1/15 s, so after a long stall the tweens, the fade and the scenes
        // advance by at most about 67 ms.
        if (deltaTime > 1f / 15f) {
            deltaTime = 1f / 15f;
        }

        // Posted tasks wait while a transition runs, then each runs once and is removed in order.
        // A task posted meanwhile, by a task or another thread, waits for the next update.
        if (!transitioning) {
            ArrayList<Runnable> tasks;
            synchronized (pendingTasks) {
                // The list is copied and cleared under the lock, and the tasks run outside it, so
                // posting threads are not blocked while the tasks run.
                tasks = new ArrayList<Runnable>(pendingTasks);
                pendingTasks.clear();
            }
            Iterator<Runnable> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                Runnable task = iterator.next();
                if (task != null) {
                    task.run();
                }
                iterator.remove();
            }
        }

        // The tween clock is in milliseconds, which matches the delays given to the Tween calls
        // below.
        tweenManager.update(1000f * deltaTime);

        // *************** handle fading **********************
        if (fading) {
            // At 2 per second, a full fade takes 0.5 s, so a 1/60 s frame moves alpha by about
            // 0.033. Alpha is kept between 0 and 1.
            fadeAlpha += fadeDirection * deltaTime * 2.0f;
            if (fadeAlpha < 0)
                fadeAlpha = 0;
            if (fadeAlpha > 1)
                fadeAlpha = 1;
        }

        // *************** handle scene **********************
        ExtendedScene scene = currentScene;
        while (true) {
            if (scene == null) {
                break;
            }
            // Only the top scene gets update, and only while it is not disabled. Every scene in
            // the chain is rendered from bottom to top, so parents stay visible under their
            // overlays.
            if (scene.getChildScene() == null && !scene.isBeingDisabled()) {
                scene.update(deltaTime);
            }
            scene.render();
            scene = scene.getChildScene();
        }

        // *************** handle fading **********************
        if (fading) {
            // The overlay is drawn after every scene. The batch color is restored afterwards so
            // later drawing is not tinted.
            GameConstants.BATCH.setProjectionMatrix(camera.combined);
            GameConstants.BATCH.begin();
            Color oldColor = GameConstants.BATCH.getColor();
            GameConstants.BATCH.setColor(0, 0, 0, fadeAlpha);
            Helper.drawR(GameConstants.BATCH, GameAssets.black, 0, 0);
            GameConstants.BATCH.setColor(oldColor);
            GameConstants.BATCH.end();
        }
    }

    /**
     * Replaces the whole scene chain with targetScene. The new scene is installed after the old
     * scene's transition-out time, or after a 200 ms fade to black when there is no such time.
     * ShowSceneCallback is scheduled after that delay plus the target's transition-in time.
     */
    public static void showScene(ExtendedScene targetScene) {

        float delay = 0;

        if (currentScene != null) {

            // first get rid of the input processor
            currentScene.setBeingDisabled(true);
            // The outgoing scene was just disabled, so update stops updating it. If it has
            // children, every input processor in the chain is removed and no transition-out is
            // run, so the delay stays 0.
            if (currentScene.getChildScene() != null) {
                ExtendedScene scene = currentScene;
                while (true) {
                    if (scene == null) {
                        break;
                    }
                    inputProcessor.removeProcessor(scene.getInputMultiplexer());
                    scene = scene.getChildScene();
                }
            } else {
                inputProcessor
                        .removeProcessor(currentScene.getInputMultiplexer());

                // get the time required to transition out
                delay += currentScene.transitionOut(tweenManager);
            }
        }

        transitioning = true;
        // The target starts disabled until the callbacks below run.
        targetScene.setBeingDisabled(true);

        // whether or not we needed to wait for the previous scene
        // we do not take any more input until the target scene arrives
        if (delay > 0) {
            Tween.call(new SceneSwitchCallback(targetScene)).delay(delay)
                    .start(tweenManager);
        } else {
            // With no transition-out time, or with no current scene, the screen fades from clear
            // toward black, and SceneSwitchResetCallback swaps scenes once it is fully black.
            fading = true;
            fadeAlpha = 0;
            fadeDirection = 1;
            Tween.call(new SceneSwitchResetCallback(targetScene))
                    .delay(DEFAULT_TRANSITION_DURATION * 1000).start(tweenManager);
            // For example, with no previous scene and a transitionIn time of 0, the swap happens
            // at 200 ms and ShowSceneCallback runs at 200 + 200 = 400 ms.
            delay += DEFAULT_TRANSITION_DURATION * 1000;
        }

        // transition in the target scene and add it's input processor when
        // done
        float animationDuration = targetScene.transitionIn(tweenManager);
        // A transition-in time of zero or less falls back to 200 ms.
        if (animationDuration <= 0) {
            animationDuration = DEFAULT_TRANSITION_DURATION * 1000;
        }
        Tween.call(new ShowSceneCallback(targetScene))
                .delay(delay + animationDuration).start(tweenManager);
    }

    public static void showChildScene(ExtendedScene parentScreen,
            ExtendedScene targetScene) {
        // A parent can have only one child, so a further overlay has to be placed on the current
        // top child.
        if (parentScreen.getChildScene() != null) {
            throw new IllegalArgumentException(
                    "Parent scene already had child scene");
        }
        transitioning = true;
        targetScene.setBeingDisabled(true);
        // This disables the root of the chain, while input is removed only from parentScreen.
        currentScene.setBeingDisabled(true);
        inputProcessor.removeProcessor(parentScreen.getInputMultiplexer());
        // The child is attached after 50 ms. ShowAfterTweenCallback runs after the child's
        // transition-in time.
        Tween.call(new SetChildSceneCallback(parentScreen, targetScene))
                .delay(50).start(tweenManager);
        Tween.call(new ShowAfterTweenCallback(targetScene))
                .delay(targetScene.transitionIn(tweenManager))
                .start(tweenManager);
    }

    public static void postRunnable(Runnable runnable) {
        synchronized (pendingTasks) {
            // A task added here runs on a later update, once no transition is in progress.
            pendingTasks.add(runnable);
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

    public static ExtendedScene getCurrentScene() {
        return currentScene;
    }

    /**
     * Closes the child of the given scene. If the child has a transition-out time,
     * ResumeSceneCallback is scheduled for the end of it. Otherwise the parent gets its input back
     * at once, the child is detached, and the parent is enabled again and shown.
     */
    private static void hideChildScene(ExtendedScene scene) {
        if (scene != null) {
            ExtendedScene childScene = scene.getChildScene();
            if (childScene != null) {
                childScene.setBeingDisabled(true);
                inputProcessor
                        .removeProcessor(childScene.getInputMultiplexer());
                transitioning = true;
                float transitionTime = 0;
                transitionTime += childScene.transitionOut(tweenManager);
                if (transitionTime > 0) {
                    Tween.call(new ResumeSceneCallback(scene))
                            .delay(transitionTime).start(tweenManager);
                } else {
                    transitioning = false;
                    inputProcessor.addProcessor(scene.getInputMultiplexer());
                    scene.setChildScene(null);
                    scene.setBeingDisabled(false);
                    scene.show();
                }
            }
        }
    }

    /*
     * Try to hide topmost scene.
     */
    public static void back() {
        // Closes the top scene through its parent. Nothing happens when there is no child, because
        // the search then returns null.
        hideChildScene(findParentOfTopChild(currentScene));
    }

    public static ExtendedScene getTopScene() {
        if (currentScene != null) {
            return findTopScene(currentScene);
        }
        return null;
    }

    private static ExtendedScene findTopScene(ExtendedScene scene) {
        if (scene.getChildScene() != null) {
            return findTopScene(scene.getChildScene());
        }
        return scene;
    }

    private static ExtendedScene findParentOfTopChild(ExtendedScene scene) {
        if (scene == null) {
            return null;
        }
        // Matches the scene whose child has no child of its own, that is, the second scene from
        // the top. For the chain A → B → C this returns B.
        if (scene != null && scene.getChildScene() != null
                && scene.getChildScene().getChildScene() == null) {
            return scene;
        }
        return findParentOfTopChild(scene.getChildScene());
    }

    static boolean handleBack(ExtendedScene scene) {
        if (scene.getChildScene() != null) {
            // The deepest scene handles back first. A parent's back runs only when the scene above
            // it returns false.
            return handleBack(scene.getChildScene()) || scene.back();
        } else {
            return scene.back();
        }
    }
}
