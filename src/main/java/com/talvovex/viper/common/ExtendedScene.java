package com.talvovex.viper.common;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * Base of every scene that Director shows: its own input chain with the scene itself first, an
 * optional child scene on top, and transitions timed in milliseconds.
 */
public abstract class ExtendedScene extends InputAdapter {

	private InputMultiplexer inputMultiplexer;
	private ExtendedScene childScene;
	private boolean beingDisabled;

	public ExtendedScene() {
		// At first the scene is the multiplexer's only processor. addInputProcessor later puts
		// others before it.
		inputMultiplexer = new InputMultiplexer(this);
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	// Puts the processor in front of the scene, so it sees input first.
	public void addInputProcessor(InputProcessor processor) {
		inputMultiplexer.addProcessor(0, processor);
	}

	public ExtendedScene getChildScene() {
		return childScene;
	}

	public void setChildScene(ExtendedScene childScene) {
		this.childScene = childScene;
	}

	public boolean isBeingDisabled() {
		return beingDisabled;
	}

	public void setBeingDisabled(boolean beingDisabled) {
		this.beingDisabled = beingDisabled;
	}

	public abstract void update(float dt);

	public abstract void render();

	public void show() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	public boolean pause() {
		return false;
	}

	/**
	 * Returning false means the scene did not handle back. RootInputProcessor exits when
	 * SceneManager.handleBack returns false.
	 */
	public boolean back() {
		return false;
	}

	/**
	 * Returns the transition length in milliseconds, and 0 means no transition.
	 */
	public float transitionIn(TweenManager tweenManager) {
		return 0f;
	}

	public float transitionOut(TweenManager tweenManager) {
		return 0f;
	}
}
