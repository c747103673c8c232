/*
 * Gives a libGDX animation its own clock: update adds elapsed time, reset sets it to zero, and the
 * key-frame and finished checks read that stored time instead of taking it as an argument.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class ExtendedAnimation extends Animation {

	private float time;
	
	public ExtendedAnimation(float frameDuration,
			Array<? extends TextureRegion> keyFrames, int playType) {
		super(frameDuration, keyFrames, playType);
		reset();
	}
	
	public void update(float dt) {
		time += dt;
	}
	
	public TextureRegion getKeyFrame(boolean looping) {
		return super.getKeyFrame(time, looping);
	}
	
	public boolean isAnimationFinished() {
		return super.isAnimationFinished(time);
	}
	
	public float getAnimatedTime() {
		return time;
	}
	
	/**
	 * Turns the stored time into a frame index for the play mode and frame count passed in, rather
	 * than the animation's own. With 4 frames and time index 5, ping-pong gives 5 mod 8 = 5,
	 * reflected to 2. A count of 0 makes the modulo modes throw ArithmeticException, and random
	 * mode ignores time.
	 */
	public float getKeyFrameIndex(int playMode, int keyFrameCount) {
		int frameNumber = (int)(time / frameDuration);
		
		switch (playMode) {
		case LOOP:
			frameNumber = frameNumber % keyFrameCount;
			break;
		case LOOP_PINGPONG:
			frameNumber = frameNumber % (keyFrameCount * 2);
			if (frameNumber >= keyFrameCount) frameNumber = keyFrameCount - 1 - (frameNumber - keyFrameCount);
			break;
		case LOOP_RANDOM:
			frameNumber = MathUtils.random(keyFrameCount - 1);
			break;
		case LOOP_REVERSED:
			frameNumber = frameNumber % keyFrameCount;
			frameNumber = keyFrameCount - frameNumber - 1;
			break;
		case NORMAL:
			frameNumber = Math.min(keyFrameCount - 1, frameNumber);	
			break;
		case REVERSED:
			frameNumber = Math.max(keyFrameCount - frameNumber - 1, 0);			
			break;
		default:
			frameNumber = Math.min(keyFrameCount - 1, frameNumber);
			break;
		}
			
		return frameNumber;
	}
	
	public void reset() {
		time = 0f;
	}

}
