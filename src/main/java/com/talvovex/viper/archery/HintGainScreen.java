/*
 * Shows a daily gift panel that credits one or two hints as soon as it is constructed. The count
 * is drawn in large text over a dimmed backdrop, with an OK button that goes back. Drawing, back
 * handling and the slide transitions follow the same shared-batch and root-group pattern as
 * HintFailScreen.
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

public class HintGainScreen extends ExtendedScene {

	// ================================================================
	//
	// Fields
	//
	// ================================================================

	private String hintText = "";
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group root;
	private AlignedImage panel;

	// ================================================================
	//
	// Constructors
	//
	// ================================================================

	public HintGainScreen() {
		camera = new OrthographicCamera(960f, 640f);
		batch = GameConstants.BATCH;

		stage = new Stage(960f, 640f, false);
		addInputProcessor(stage);

		root = new Group();
		stage.addActor(root);

		panel = new AlignedImage(GameAssets.baseSmall, 480, 320);
		root.addActor(panel);
		root.addActor(new AlignedImage(GameAssets.titleDailyGift, 480, 420));
		root.addActor(Helper.createBackOKButton(this, 480, 200));

		// One or two hints, chosen at random
		int numHint = GameConstants.RANDOM.nextInt(2) + 1;
		
		// Add hints
		Config.addHints(numHint);
		// nextInt(2) returns 0 or 1, so numHint is 1 or 2 and the text reads e.g. "2 Hint(s)"; the
		// hints are added to Config before the player sees the screen.
		hintText = String.format("%d Hint(s)", numHint);
	}

	// ================================================================
	//
	// Methods
	//
	// ================================================================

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
		batch.begin();

		// Draw background
		Color color = batch.getColor();
		// The dimming colour is swapped in and the saved colour restored, so the shared batch is
		// not left tinted.
		batch.setColor(0, 0, 0, 0.5f);
		Helper.drawR(batch, GameAssets.black, 0, 0);
		batch.setColor(color);
		batch.end();

		stage.draw();

		batch.begin();

		// Placed relative to root's Y so the count moves with the tweened panel, and drawn after
		// stage.draw() so it sits on top of it.
		float baseY = root.getY() + 20;
		// Draw hint text
		Helper.drawTextR(batch, GameAssets.font30WhiteGradient, hintText,
				TextAlign.CENTER, Color.RED, 0, baseY, 1.5f, 1.5f);

		batch.end();
	}

	/**
	 * Nothing to do on show; ads are left as they are, unlike HintFailScreen.
	 */
	@Override
	public void show() {
	}

	/**
	 * Returns the transition duration
	 */
	@Override
	public float transitionIn(TweenManager tweenManager) {
		float duration = 400;
		// Tween.from animates root from (0, 700) to where it is now; the duration is returned for
		// the caller to wait on.
		Tween.from(root, 1, duration).target(0, 700).start(tweenManager);
		return duration;
	}

	/**
	 * Returns the transition duration
	 */
	@Override
	public float transitionOut(TweenManager tweenManager) {
		float duration = 300;
		Tween.to(root, 1, duration).target(0, 700).start(tweenManager);
		return duration;
	}

	@Override
	public void update(float delta) {
		stage.act(delta);
	}

}
