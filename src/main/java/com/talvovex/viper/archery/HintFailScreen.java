/*
 * Shows a modal panel saying that a hint or a replay did not work. The hintFailed flag picks the
 * wording. When it is true, the constructor credits one hint at once and shows a background
 * message with the new total. Rendering dims the screen, draws the stage's panel, title and OK
 * button, then draws five text lines that follow the root group. Backing out calls
 * SceneManager.back() and then the optional onBack callback.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

public class HintFailScreen extends ExtendedScene {

	// ================================================================
	//
	// Fields
	//
	// ================================================================

	private Runnable onBack;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group root;
	private AlignedImage panel;
	/**
	 * Set once in the constructor; selects both the reward and the message text.
	 */
	private boolean hintFailed;

	// ================================================================
	//
	// Constructors
	//
	// ================================================================

	public HintFailScreen(boolean hintFailed) {
		this(hintFailed, null);
	}

	public HintFailScreen(boolean hintFailed, Runnable onBack) {
		this.onBack = onBack;
		this.hintFailed = hintFailed;

		camera = new OrthographicCamera(960f, 640f);
		batch = GameConstants.BATCH;

		stage = new Stage(960f, 640f, false);
		addInputProcessor(stage);

		root = new Group();
		stage.addActor(root);

		panel = new AlignedImage(GameAssets.baseSmall, 480, 320);
		root.addActor(panel);
		root.addActor(new AlignedImage(GameAssets.titleSorry, 480, 480));
		root.addActor(Helper.createBackOKButton(this, 480, 170));
		
		// The hint is granted at construction, not on show or back, so building this screen twice
		// with true credits two hints.
		if(this.hintFailed) {
			Config.addHints(1);
			GameConstants.PLATFORM_SPECIFIC.showBackgroundMessage(String.format("You have receive 1 hint. Now you have %d hints", Config.getNumHintsLeft()));
		}
	}

	// ================================================================
	//
	// Methods
	//
	// ================================================================

	@Override
	public boolean back() {
		SceneManager.back();
		// onBack runs only after SceneManager.back(), and a null onBack is skipped; returning true
		// marks the back event handled.
		if (onBack != null) {
			onBack.run();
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
		Color prevColor = batch.getColor();
		// Half-transparent black over the backdrop; the previous colour is restored so the shared
		// GameConstants.BATCH is not left tinted for later draws.
		batch.setColor(0, 0, 0, 0.5f);
		Helper.drawR(batch, GameAssets.black, 0, 0);
		batch.setColor(prevColor);
		// The batch is closed before stage.draw() and reopened after, so the two drawing passes
		// never overlap.
		batch.end();

		stage.draw();

		batch.begin();

		// Text rides on root's Y so it moves with the transition tweens; each line sits 40 lower,
		// e.g. root at 0 gives lines at 100, 60, 20, -20 and -60.
		float baseY = root.getY() + 100;

		if (hintFailed) {
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"Opps, the hint for this level", TextAlign.LEFT,
					Color.BLACK, -220, baseY, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"did not work as expect.", TextAlign.LEFT, Color.BLACK,
					-220, baseY + -40 * 1, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"We sorry about that.", TextAlign.LEFT, Color.BLACK, -220,
					baseY + -40 * 2, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"So we return to you 1 hint.", TextAlign.LEFT,
					Color.BLACK, -220, baseY + -40 * 3, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"Hope you like it :).", TextAlign.LEFT, Color.BLACK, -220,
					baseY + -40 * 4, 0.7f, 0.7f);
		} else {
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"Opps, your replay for this level", TextAlign.LEFT,
					Color.BLACK, -220, baseY, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"did not work as expect.", TextAlign.LEFT, Color.BLACK,
					-220, baseY + -40 * 1, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"We sorry about that.", TextAlign.LEFT, Color.BLACK, -220,
					baseY + -40 * 2, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"Playing this level again", TextAlign.LEFT, Color.BLACK,
					-220, baseY + -40 * 3, 0.7f, 0.7f);
			Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
					"may fix this issue.", TextAlign.LEFT, Color.BLACK, -220,
					baseY + -40 * 4, 0.7f, 0.7f);
		}
		
		batch.end();
	}

	@Override
	public void show() {
		// Ads are hidden each time this screen is shown.
		GameConstants.PLATFORM_SPECIFIC.hideAds();
	}

	/**
	 * Returns the transition duration
	 */
	@Override
	public float transitionIn(TweenManager tweenManager) {
		// Tween.from animates root from the values (0, 700) to its current ones; the same duration
		// is returned so the caller knows how long the transition lasts.
		float duration = 400;
		Tween.from(root, 1, duration).target(0, 700).start(tweenManager);
		return duration;
	}

	/**
	 * Returns the transition duration
	 */
	@Override
	public float transitionOut(TweenManager tweenManager) {
		// Leaving tweens root toward (0, 700) over 300, shorter than the 400 used on entry.
		float duration = 300;
		Tween.to(root, 1, duration).target(0, 700).start(tweenManager);
		return duration;
	}

	@Override
	public void update(float delta) {
		// Only the stage's actors advance; the text has no per-frame state.
		stage.act(delta);
	}

}
