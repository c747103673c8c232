/*
 * Routes input events through a list of processors in order, stopping at the first one that
 * returns true. It keeps its own lists instead of the parent multiplexer's, and its event methods
 * read only the active list, so a disabled processor gets nothing until it is enabled again.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

public class ExtendedInputProcessor extends InputMultiplexer {
	
	/**
	 * Active processors, in dispatch order. The same processor may be added twice, and removal by
	 * object, compared by identity, takes only the first match.
	 */
	private Array<InputProcessor> processors = new Array<InputProcessor>(4);
	private Array<InputProcessor> disabledProcessors = new Array<InputProcessor>(1);
	
	public ExtendedInputProcessor() {
	
	}
	
	public ExtendedInputProcessor(InputProcessor... processors) {
		for (int i = 0; i < processors.length; i++) {
			this.processors.add(processors[i]);
		}
	}

	/**
	 * Inserts the processor at the given position, moving later processors down one place in
	 * priority.
	 */
	public void addProcessor(int index, InputProcessor processor) {
		processors.insert(index, processor);
	}
	
	public void removeProcessor (int index) {
		processors.removeIndex(index);
	}
	
	public void addProcessor (InputProcessor processor) {
		processors.add(processor);
	}

	public void removeProcessor (InputProcessor processor) {
		processors.removeValue(processor, true);
	}
	
	/**
	 * Enabling appends at the end, so a processor that was first before being disabled is last
	 * afterwards. clear and size touch only the active list.
	 */
	public void disableProcessor (InputProcessor processor) {
		processors.removeValue(processor, true);
		disabledProcessors.add(processor);
	}
	
	public void enableProcessor (InputProcessor processor) {
		disabledProcessors.removeValue(processor, true);
		processors.add(processor);
	}	

	/** Returns the current number of processors */
	public int size () {
		return processors.size;
	}

	public void clear () {
		processors.clear();
	}
	
	//-------- Input Processor Interface ----------
	
	@Override
	public boolean keyDown(int keycode) {
		// Earlier processors take priority: one that returns true hides the event from all later
		// ones.
		for (InputProcessor processor: processors) {
			if (processor.keyDown(keycode)) return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		for (InputProcessor processor: processors) {
			if (processor.keyUp(keycode)) return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		for (InputProcessor processor: processors) {
			if (processor.keyTyped(character)) return true;
		}
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		for (InputProcessor processor: processors) {
			if (processor.touchDown(x, y, pointer, button)) return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		for (InputProcessor processor: processors) {
			if (processor.touchUp(x, y, pointer, button)) return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		for (InputProcessor processor: processors) {
			if (processor.touchDragged(x, y, pointer)) return true;
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		for (InputProcessor processor: processors) {
			if (processor.mouseMoved(x, y)) return true;
		}
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		for (InputProcessor processor: processors) {
			if (processor.scrolled(amount)) return true;
		}
		return false;
	}
}
