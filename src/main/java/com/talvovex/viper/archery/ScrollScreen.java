/*
 * The about-text screen. A 460-row window of the about texture advances on its own at 60 rows per
 * second and can be dragged by touch, wrapping around at both ends. scrollY is the window's
 * starting row, and applyRegion copies it into the TextureRegion after every change. A scene2d
 * stage holds the background, title and back button. The text is drawn after the stage, offset by
 * root's y.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;

public class ScrollScreen extends ExtendedScene {

	/**
	 * Height of the window in texture rows, and also its drawn height on screen.
	 */
	private static final int SCROLL_HEIGHT = 460;

	private final Vector2 offset = new Vector2(0, 0);
	private int touchStartY;
	private int scrollStart;
	private float scrollY;
	private int textureHeight;
	private boolean dragging;

	private TextureRegion textRegion;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group root;
	private AlignedImage backgroundActor;

	public ScrollScreen() {
		textureHeight = GameAssets.textAbout.getRegionHeight();
		textRegion = new TextureRegion(GameAssets.textAbout);
		// Starts at -460 + 250 = -210, inside the range -460 to textureHeight that update and
		// touchDragged keep scrollY within.
		scrollY = -SCROLL_HEIGHT + 250;
		applyRegion();

		dragging = false;

		camera = new OrthographicCamera(960, 640);
		batch = GameConstants.BATCH;

		stage = new Stage(960, 640, false);
		addInputProcessor(stage);

		root = new Group();
		stage.addActor(root);

		// Background
		backgroundActor = new AlignedImage(GameAssets.baseBig, 480, 320);
		root.addActor(backgroundActor);

		// Head icon
		root.addActor(new AlignedImage(GameAssets.titleAbout, 480, 560));

		// Back button
		root.addActor(Helper.createBackButton(this, 70, 55));
	}

	/**
	 * Moves the window to start at scrollY, truncated to an int, and sets the height back to
	 * SCROLL_HEIGHT. This is needed because libGDX's setRegionY moves only the top edge, which
	 * would change the height.
	 */
	private void applyRegion() {
		textRegion.setRegionY((int) scrollY);
		textRegion.setRegionHeight(SCROLL_HEIGHT);
	}

	@Override
	public boolean back() {
		SceneManager.back();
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
		stage.draw();

		batch.begin();
		offset.set(root.getX(), root.getY());
		// Draws a 500 by 460 window centered horizontally, with its bottom at -280 plus root's y,
		// so the text follows the transition slide.
		batch.draw(textRegion, -250, -SCROLL_HEIGHT / 2 - 50 + offset.y,
				0, 0, 500, SCROLL_HEIGHT, 1, 1, 0);
		batch.end();
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();
		AudioManager.setMusic(GameAssets.musicMenu);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		dragging = true;
		touchStartY = y;
		scrollStart = (int) scrollY;
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (dragging) {
			// A finger moving up 10 pixels raises scrollY by 10. Past either end it wraps: with
			// textureHeight 800, 820 becomes -440 and -470 becomes 790.
			scrollY = scrollStart + (touchStartY - y);
			if (scrollY < -SCROLL_HEIGHT) {
				scrollY = textureHeight + (scrollY + SCROLL_HEIGHT);
			} else if (scrollY > textureHeight) {
				scrollY = (scrollY - textureHeight) + (-SCROLL_HEIGHT);
			}
			applyRegion();
		}
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Releasing hands control back to the automatic advance in update.
		dragging = false;
		return true;
	}

	@Override
	public float transitionIn(TweenManager manager) {
		// Slides root from the target (0,700) to rest over 400 and returns that duration. The text
		// follows through root's y in render.
		Tween.from(root, 1, 400f).target(0, 700).start(
				manager);
		return 400f;
	}

	@Override
	public float transitionOut(TweenManager manager) {
		Tween.to(root, 1, 300f).target(0, 700).start(
				manager);
		return 300f;
	}

	@Override
	public void update(float delta) {
		// At 30 frames per second each frame adds 2 rows. On reaching textureHeight the window
		// snaps back to -460 and starts again.
		if (!dragging) {
			scrollY += 60 * delta;
			if (scrollY >= textureHeight) {
				scrollY = -SCROLL_HEIGHT;
			}
			applyRegion();
		}
		stage.act(delta);
	}
}
