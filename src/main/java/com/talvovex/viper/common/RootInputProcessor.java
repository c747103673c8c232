/*
 * Handles only the back and escape keys and ignores every other event. During a scene transition
 * the key is swallowed. Otherwise the current scene gets to handle back, and if it declines, the
 * platform exits.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

class RootInputProcessor implements InputProcessor {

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
		// With no current scene the key is ignored and returns false.
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE)
				&& SceneManager.currentScene != null) {
			if (SceneManager.transitioning) {
				consumed = true;
			} else {
				if (SceneManager.currentScene != null
						&& !SceneManager.handleBack(SceneManager.currentScene)) {
					GameConstants.PLATFORM_SPECIFIC.onExit();
				}
			}
		}
		// True only during a transition; a handled back or an exit still returns false.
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
}
