/*
 * Level-failed scene. The constructor uses the FailReason to pick a message, a fail image, a
 * purchase button and a sound, then places a background, a title and the menu, retry and skip
 * buttons in one Group on a 960x640 stage. render draws a half-transparent black layer, then the
 * stage, then the message text. update advances the stage's actions. The Group slides in and out
 * through tweens, and the returned durations tell the caller how long each transition lasts.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.LevelDef;

import java.util.Random;

public class FailScreen extends ExtendedScene {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group content;

	private AlignedImage background;

	private ScalingButton menuButton;
	private ScalingButton retryButton;
	private ScalingButton nextButton;
	private ScalingButton purchaseButton;

	private String message;

	public FailScreen(final LevelDef level, FailReason reason) {
		// Any reason other than the two handled cases leaves the message empty.
		switch (reason) {
		case OUT_OF_ARROW:
			message = "Out of Arrows";
			break;
		case OUT_OF_TIME:
			message = "Out of Time";
			break;
		default:
			message = "";
		}
		// The camera keeps its default position at the origin, so batch text drawn at x = 0 lands
		// at the horizontal center of the 960-wide view.
		camera = new OrthographicCamera(960, 640);

		batch = GameConstants.BATCH;

		stage = new Stage(960, 640, false);

		// Registering the stage as an input processor is what lets its buttons receive clicks.
		addInputProcessor(stage);

		content = new Group();
		stage.addActor(content);

		background = new AlignedImage(GameAssets.baseLevelEnd, 480, 340);
		content.addActor(background);

		AlignedImage titleLabel;
		titleLabel = new AlignedImage(GameAssets.titleLevelFail, 480, 560);
		content.addActor(titleLabel);

		AlignedImage messageImage;
		messageImage = new AlignedImage(
				reason == FailReason.OUT_OF_ARROW ? GameAssets.imageOutOfArrows
						: GameAssets.imageOutOfTime,
				480, 280);
		content.addActor(messageImage);

		final PurchaseHintDrawer purchaseHint = new PurchaseHintDrawer();
		// purchaseFailure is shared by the purchase button's action and the skip button's
		// SkipLevelRunnable.
		final PurchaseFailureAction purchaseFailure = new PurchaseFailureAction();

		// Running out of arrows offers the double-arrows purchase, and running out of time offers
		// the double-live-time one. Both use the same position and failure callback.
		switch (reason) {
		case OUT_OF_ARROW:
			purchaseButton = new ScalingButton(
					GameAssets.buttonDoubleArrows, 630, 200);
			purchaseButton
					.setOnClick(new DoubleArrowsPurchaseAction(purchaseFailure, level));
			break;
		case OUT_OF_TIME:
			purchaseButton = new ScalingButton(
					GameAssets.buttonDoubleLiveTime, 630, 200);
			purchaseButton
					.setOnClick(new DoubleLiveTimePurchaseAction(purchaseFailure, level));
			break;
		}
		purchaseButton.setOverlay(purchaseHint, false, null);
		content.addActor(purchaseButton);

		// Only the purchase button gets the focus action from Helper.
		purchaseButton.addAction(Helper.getFocusAction());

		menuButton = new ScalingButton(GameAssets.buttonLevels, 330, 90);
		menuButton.setOnClick(new MenuAction());

		content.addActor(menuButton);

		retryButton = new ScalingButton(GameAssets.buttonRestartBig, 480, 90);
		// Retry hands this screen and the same level to LevelCompleteRunnable.
		retryButton.setOnClick(new LevelCompleteRunnable(this, level));

		content.addActor(retryButton);

		// check next level available
		Runnable nextLevelRunnable;
		// Levels with index below 95 get NextLevelRunnable, and index 95 and above get
		// UnlockNextLevelRunnable. Neither is run here; the chosen one is passed to
		// SkipLevelRunnable.
		if (level.index < 95) {
			nextLevelRunnable = new NextLevelRunnable(this, level);
		} else {
			nextLevelRunnable = new UnlockNextLevelRunnable(this, level);
		}
		
		// Check if player can skip
		boolean canSkip = AllAboutYouManager.getLevelAvailable(level.index + 1);
		// canPurchase is true only when the next level is not yet available and no skips remain.
		// For example, a locked next level with 0 skips left gives true, and the skip button then
		// shows the Purchase label.
		boolean canPurchase = !canSkip && Config.getNumSkipLevelLeft() <= 0;

		nextButton = new ScalingButton(GameAssets.buttonSkipLevel, 630, 90);
		nextButton.setOnClick(
				new SkipLevelRunnable(this, level, purchaseFailure, nextLevelRunnable));
		nextButton.setOverlay(new ConditionalPurchaseDrawer(canPurchase), false, null);
		content.addActor(nextButton);

		// The sound is chosen by reason; any other reason plays nothing.
		switch (reason) {
		case OUT_OF_ARROW:
			AudioManager.playSound(GameAssets.soundOutOfArrows);
			break;
		case OUT_OF_TIME:
			AudioManager.playSound(GameAssets.soundCageEat);
			break;
		}
		// The partner ads popup is requested once, at construction, separately from the ad calls
		// in show.
		GameConstants.PLATFORM_SPECIFIC.showPartnerAdsPopup();
	}

	@Override
	public void dispose() {
		// Only the stage is disposed here; the batch is the shared GameConstants instance.
		stage.dispose();
		super.dispose();
	}

	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		// Saves the batch color, draws the black texture at 50% alpha, and sets the saved color
		// back before the stage draws.
		Color oldColor = batch.getColor();
		batch.setColor(0, 0, 0, 0.5f);
		Helper.drawR(batch, GameAssets.black, 0, 0);
		batch.setColor(oldColor);
		batch.end();

		// The batch is ended before stage.draw so the dim layer is flushed first and the stage
		// actors appear on top of it.
		stage.draw();

		batch.begin();

		BitmapFont fnt;

		fnt = GameAssets.font30WhiteGradient;
		// The message y follows content.getY(), so the text moves with the Group during
		// transitions.
		Helper.drawTextR(batch, fnt, message, TextAlign.CENTER, Color.RED, 0,
				content.getY() + 100);
		batch.end();
	}

	@Override
	public float transitionIn(TweenManager tweenManager) {
		// Tween.from starts content at the values (0, 600) and animates it back to its current
		// place over 400. The same 400 is returned as the transition length.
		Tween.from(content, 1, 400f).target(0f, 600f).start(tweenManager);
		return 400f;
	}

	@Override
	public float transitionOut(TweenManager tweenManager) {
		// Content is tweened toward (0, 700) over 300, and 300 is returned as the exit duration.
		Tween.to(content, 1, 300f).target(0f, 700f).start(tweenManager);
		return 300f;
	}

	@Override
	public void update(float delta) {
		stage.act(delta);
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();

		Random rnd = new Random();
		if (rnd.nextInt(100) < 30) {
			GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		} else {
			GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		}
	}
}
