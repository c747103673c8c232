/*
 * Sends libGDX input events through its own ordered list of processors, trying each in list order
 * until one returns true, and returns false if none does. A processor can be moved to a second,
 * inactive list and brought back later, which places it last in the order. The overridden methods
 * work only on the two arrays declared here.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

public class ReorderableInputMultiplexer extends InputMultiplexer {
	/**
	 * Processors that receive events, in priority order. It starts with room for 4 and grows as
	 * needed.
	 */
	private Array<InputProcessor> activeProcessors = new Array<InputProcessor>(
			4);
	/**
	 * Holds processors parked by deactivateProcessor; no event method here reads this list.
	 */
	private Array<InputProcessor> inactiveProcessors = new Array<InputProcessor>(
			1);

	public ReorderableInputMultiplexer() {
	}

	public ReorderableInputMultiplexer(InputProcessor... processors) {
		for (int i = 0; i < processors.length; i++) {
			activeProcessors.add(processors[i]);
		}
	}

	/**
	 * Removal matches by identity (==), not equals. The processor is added to the inactive list
	 * even if it was not active, and calling this twice adds it twice.
	 */
	public void deactivateProcessor(InputProcessor processor) {
		activeProcessors.removeValue(processor, true);
		inactiveProcessors.add(processor);
	}

	/**
	 * Inserting pushes later processors back, so index 0 puts this one first. An index greater
	 * than size throws.
	 */
	public void addProcessor(int index, InputProcessor processor) {
		activeProcessors.insert(index, processor);
	}

	/**
	 * Appends without checking for duplicates, so this processor is asked only after every earlier
	 * one has declined.
	 */
	public void addProcessor(InputProcessor Processor) {
		activeProcessors.add(Processor);
	}

	public void activateProcessor(InputProcessor processor) {
		inactiveProcessors.removeValue(processor, true);
		// Reactivated processors go to the end, so they now get events after every other active
		// processor, and an active one moves there rather than being added twice.
		activeProcessors.removeValue(processor, true);
		activeProcessors.add(processor);
	}

	/**
	 * Empties only the active list; parked processors stay inactive and can still be activated.
	 */
	public void clear() {
		activeProcessors.clear();
	}

	/**
	 * Stops at the first processor that returns true. With an empty list it returns false. The
	 * other event methods below work the same way.
	 */
	public boolean keyDown(int keycode) {
		for (InputProcessor processor : activeProcessors)
			if (processor.keyDown(keycode))
				return true;
		return false;
	}

	public boolean keyTyped(char character) {
		for (InputProcessor processor : activeProcessors)
			if (processor.keyTyped(character))
				return true;
		return false;
	}

	public boolean keyUp(int keycode) {
		for (InputProcessor processor : activeProcessors)
			if (processor.keyUp(keycode))
				return true;
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		for (InputProcessor processor : activeProcessors)
			if (processor.mouseMoved(screenX, screenY))
				return true;
		return false;
	}

	/**
	 * The index counts only active processors; an index out of range throws.
	 */
	public void removeProcessor(int index) {
		activeProcessors.removeIndex(index);
	}

	public void removeProcessor(InputProcessor processor) {
		activeProcessors.removeValue(processor, true);
	}

	public boolean scrolled(int amount) {
		for (InputProcessor processor : activeProcessors)
			if (processor.scrolled(amount))
				return true;
		return false;
	}

	/**
	 * Parked processors are not counted.
	 */
	public int size() {
		return activeProcessors.size;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		for (InputProcessor processor : activeProcessors)
			if (processor.touchDown(screenX, screenY, pointer, button))
				return true;
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		for (InputProcessor processor : activeProcessors)
			if (processor.touchDragged(screenX, screenY, pointer))
				return true;
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		for (InputProcessor processor : activeProcessors)
			if (processor.touchUp(screenX, screenY, pointer, button))
				return true;
		return false;
	}
}
