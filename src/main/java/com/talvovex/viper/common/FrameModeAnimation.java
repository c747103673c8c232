package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/*
 * Animation that keeps its own state time and can compute a frame index
 * for a given play mode.
 */

public class FrameModeAnimation extends Animation {

	private float stateTime;

	public FrameModeAnimation(float frameDuration,
			Array<? extends TextureRegion> keyFrames, int playMode) {
		super(frameDuration, keyFrames, playMode);
		reset();
	}

	/**
	 * Returns a frame index in 0..size-1 from the elapsed time; size must be positive, because
	 * modes 2 to 4 divide by it.
	 */
	public float getFrameIndex(int mode, int size) {
		// Example: stateTime 0.5 with frameDuration 0.1 gives frame number 5.
		int frameNumber = (int) (stateTime / frameDuration);
		int ret = 0;
		switch (mode) {
		case 0: // forward, stop at last frame
			ret = Math.min(size - 1, frameNumber);
			break;
		case 1: // backward, stop at first frame
			ret = Math.max(size - frameNumber - 1, 0);
			break;
		case 2: // loop forward
			ret = (frameNumber % size);
			break;
		case 3: // loop backward
			ret = size - (frameNumber % size) - 1;
			break;
		case 4: // loop forward then backward
			// Period is 2*size; with size 4, numbers 4..7 map back to indices 3,2,1,0.
			ret = frameNumber % (size * 2);
			if (ret >= size)
				ret = (size - 1) - (ret - size);
			break;
		case 5: // random frame
			// Ignores time, so each call may return a different frame.
			ret = MathUtils.random(size - 1);
			break;
		default:
			ret = Math.min(size - 1, frameNumber);
			break;
		}

		return ret;
	}

	public TextureRegion getCurrentFrame(boolean isLooping) {
		return super.getKeyFrame(stateTime, isLooping);
	}

	public void advance(float delta) {
		stateTime = stateTime + delta;
	}

	public boolean isFinished() {
		return super.isAnimationFinished(stateTime);
	}

	public float getStateTime() {
		return stateTime;
	}

	public void reset() {
		stateTime = 0f;
	}
}
