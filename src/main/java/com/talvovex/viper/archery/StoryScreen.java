/*
 * Shows a story as a strip of images. The constructor lays the story's images side by side in a
 * scroller group. After a short delay, update() slides the group left at a constant speed until
 * its right end reaches the 960-wide view. Any touch or back runs onFinish, or opens
 * ChapterSelectScreen when there is none, whether or not the scroll has ended. render dims the
 * backdrop and shows a skip or continue prompt once the delay is over.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

public class StoryScreen extends ExtendedScene {

	// ================================================================
	//
	// Constants
	//
	// ================================================================

    private static final float MARGIN = 20;
    private final static float SCROLL_SPEED = 120;
    /**
     * Indexes into GameAssets.stories for each story; story must be 0 or 1 or the lookup throws.
     */
    private final static int[][] LINE_REGIONS = new int[][] { { 0, 1 }, { 2 } };

	// ================================================================
	//
	// Fields
	//
	// ================================================================

	private Runnable onFinish;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
    /**
     * Total width of the images plus a MARGIN before each and after the last; it sets where
     * scrolling stops.
     */
    private float contentWidth;

    private Group scroller;
	private boolean scrollDone;

	/**
	 * Seconds left before scrolling starts, counted down by update().
	 */
	private float delay;

	// ================================================================
	//
	// Constructors
	//
	// ================================================================

	public StoryScreen(int story, Runnable onFinish) {
		this.onFinish = onFinish;
		scrollDone = false;

		camera = new OrthographicCamera(960f, 640f);
		batch = GameConstants.BATCH;
		stage = new Stage(960f, 640f, false);
		addInputProcessor(stage);

        scroller = new Group();
        stage.addActor(scroller);

        delay = 0.3f;

        // Example: images 800 and 600 wide sit at x 20 and 840, and contentWidth ends at 1460.
        contentWidth = MARGIN;
        for (int i = 0; i < LINE_REGIONS[story].length; i++) {
            AlignedImage line = new AlignedImage(GameAssets.stories[LINE_REGIONS[story][i]], contentWidth, 320, TextAlign.LEFT);
            contentWidth += GameAssets.stories[LINE_REGIONS[story][i]].getRegionWidth() + MARGIN;
            scroller.addActor(line);
        }
	}

	// ================================================================
	//
	// Methods
	//
	// ================================================================

	@Override
	public boolean back() {
		if (onFinish != null) {
			onFinish.run();
		} else {
			SceneManager.showScene(new ChapterSelectScreen());
		}
		return true;
	}

	@Override
	public void dispose() {
		stage.dispose();
		super.dispose();
	}

	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// Draw background
		Color color = batch.getColor();
		batch.setColor(0, 0, 0, 0.5f);
		Helper.drawR(batch, GameAssets.black, 0, 0);
		batch.setColor(color);

		// The prompt stays hidden while delay is positive; its wording switches once scrollDone is
		// set.
		if (delay < 0) {
			Helper.drawTextR(batch, GameAssets.font30White, scrollDone ? "Touch screen to continue" : "Touch screen to skip", TextAlign.RIGHT,
					+460, -250, 0.6f, 0.6f);
		}

		batch.end();

		stage.draw();

	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();

		GameConstants.PLATFORM_SPECIFIC.showAds(
				100,
				0f, 0f,
				0.4f,
				0.18f);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Touching at any time ends the story, matching the "skip" prompt.
		back();
		return true;
	}

	/**
	 * Returns the transition duration
	 */
	@Override
	public float transitionIn(TweenManager tweenManager) {
		// No transition animation; the screen appears and leaves at once.
		return 0;
	}

	/**
	 * Returns the transition duration
	 */
	@Override
	public float transitionOut(TweenManager tweenManager) {
		return 0;
	}

	@Override
	public void update(float delta) {
        if (delay <= 0) {
            // Stops at x = 960 - contentWidth: for 1460 that is -500, about 4.2 seconds at 120 per
            // second. Content narrower than 960 gives a positive bound, so scrollDone is set on
            // the first step.
            if (scroller.getX() > -(contentWidth - 960)) {
                scroller.setX(scroller.getX() - SCROLL_SPEED * delta);
            } else {
                scrollDone = true;
            }
        } else {
            delay -= delta;
        }

		stage.act(delta);
	}

}
