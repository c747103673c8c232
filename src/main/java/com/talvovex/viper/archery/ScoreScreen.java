/*
 * Shows the end-of-round results over the game: total and best score, three gift buttons unlocked
 * by score, and buttons to go to the levels or restart. The constructor records the score as a
 * high score and builds every widget inside one Group. render draws a dim overlay, then the stage,
 * then text placed relative to that group, so the transition tweens that move the group move the
 * text too.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

import java.util.Random;

public class ScoreScreen extends ExtendedScene {
	private final Vector2 position = new Vector2(0, 0);

	private int score;
	private int bestScore;
	@SuppressWarnings("unused")
	private boolean newRecord;

	boolean giftReceived;

	private OrthographicCamera camera;
	private SpriteBatch batch;

	private Stage stage;

	private Group content;

	private AlignedImage backdrop;

	private ScalingButton firstGiftButton;
	private ScalingButton secondGiftButton;
	private ScalingButton thirdGiftButton;

	private ScalingButton leftButton;
	private ScalingButton rightButton;

	/**
	 * bestScore takes what updateMinigameHighScore returns, raised to this score if lower, so the
	 * best shown is never below the current run.
	 */
	public ScoreScreen(int score) {
		this.score = score;
		this.bestScore = AllAboutYouManager.updateMinigameHighScore(this.score);
		if (bestScore < this.score) {
			this.bestScore = this.score;
			this.newRecord = true;
		} else {
			this.newRecord = false;
		}

		this.giftReceived = false;

		camera = new OrthographicCamera(960, 640);
		batch = GameConstants.BATCH;

		stage = new Stage(960, 640, false);
		addInputProcessor(stage);

		content = new Group();
		stage.addActor(content);

		backdrop = new AlignedImage(GameAssets.baseLevelEnd, 480f, 340f);
		content.addActor(backdrop);

		AlignedImage subTitle = new AlignedImage(GameAssets.titleCompleted, 480f, 550f);
		content.addActor(subTitle);

		{
			// Gift Arrow
			firstGiftButton = new ScalingButton(GameAssets.buttonDoubleArrows, 320, 320);
			firstGiftButton.setOnClick(new GiftArrowsRunnable(this));
			content.addActor(firstGiftButton);
			// A gift button below its threshold is tinted with the disable colour and given a null
			// touchable; one that passes gets the focus action. The thresholds 10000, 10000 and
			// 11000 are repeated as labels in render and must match.
			if (score < 10000) {
				firstGiftButton.setColor(Helper.DISABLE_COLOR);
				firstGiftButton.setTouchable(null);
			} else {
				firstGiftButton.addAction(Helper.getFocusAction());
			}
		}

		{
			secondGiftButton = new ScalingButton(GameAssets.buttonDoubleLiveTime, 480, 320);
			secondGiftButton.setOnClick(new GiftLiveTimeRunnable(this));
			content.addActor(secondGiftButton);
			if (score < 10000) {
				secondGiftButton.setColor(Helper.DISABLE_COLOR);
				secondGiftButton.setTouchable(null);
			} else {
				secondGiftButton.addAction(Helper.getFocusAction());
			}
		}

		{
			// Gift Ads free
			thirdGiftButton = new ScalingButton(GameAssets.buttonAdsFree, 640, 320);
			thirdGiftButton.setOnClick(new GiftAdsRunnable(this));
			content.addActor(thirdGiftButton);
			if (score < 11000) {
				thirdGiftButton.setColor(Helper.DISABLE_COLOR);
				thirdGiftButton.setTouchable(null);
			} else {
				thirdGiftButton.addAction(Helper.getFocusAction());
			}
		}

		{
			// The levels and restart buttons are available whatever the score.
			leftButton = new ScalingButton(GameAssets.buttonLevels, 380, 90f);
			leftButton.setOnClick(new StartGameRunnable(this));
			content.addActor(leftButton);
		}

		{
			rightButton = new ScalingButton(GameAssets.buttonRestart, 580f, 90f);
			rightButton.setOnClick(new ToggleGameSceneRunnable(this));
			content.addActor(rightButton);
		}
	}

	/**
	 * Hides all three gift buttons at once.
	 */
	final void hideGiftButtons() {
		firstGiftButton.setVisible(false);
		secondGiftButton.setVisible(false);
		thirdGiftButton.setVisible(false);
	}

	@Override
	public boolean back() {
		SceneManager.showScene(new TitleScreen());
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
		{
			Color oldColor = batch.getColor();
			batch.setColor(0, 0, 0, 0.5f);
			Helper.drawR(batch, GameAssets.black, 0, 0);
			batch.setColor(oldColor);
		}
		batch.end();

		// The batch is ended before the stage draws and begun again afterward, so the text lands
		// above the buttons.
		stage.draw();

		batch.begin();
		{
			// The text is anchored to the group's offset, which the transition tweens change.
			position.set(content.getX(), content.getY());

			// Until a gift is received, a prompt and each button's score threshold are shown;
			// after that, one green message replaces them.
			if (!giftReceived) {
				Helper.drawTextR(batch, GameAssets.font30White, "Get your gift here", TextAlign.CENTER, position.x, position.y + 10 + 100f, 0.9f, 0.9f);
				Helper.drawTextR(batch, GameAssets.font30White, String.valueOf(10000), TextAlign.CENTER, position.x - 160f, position.y + 10 - 50f, 0.7f, 0.7f);
				Helper.drawTextR(batch, GameAssets.font30White, String.valueOf(10000), TextAlign.CENTER, position.x, position.y + 10 - 50f, 0.7f, 0.7f);
				Helper.drawTextR(batch, GameAssets.font30White, String.valueOf(11000), TextAlign.CENTER, position.x + 160f, position.y + 10 - 50f, 0.7f, 0.7f);
			} else {
				Helper.drawTextR(batch, GameAssets.font30White, "You have done great job!", TextAlign.CENTER, Color.GREEN, position.x, position.y + 10 + 50f, 0.7f, 0.7f);
			}

			Helper.drawTextR(batch, GameAssets.font30White, String.format("Total Score  : %d", score), TextAlign.LEFT, Helper.getColor(0.9f, 0.5f, 0.3f), position.x - 200f, position.y + 10 - 90f, 0.8f, 0.8f);
			Helper.drawTextR(batch, GameAssets.font30White, String.format("Best Score   : %d", bestScore), TextAlign.LEFT, Helper.getColor(0.9f, 0.4f, 0.4f), position.x - 200f, position.y - 30f - 90f, 0.8f, 0.8f);
		}
		batch.end();
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();

		int roll = new Random().nextInt(100);
		if (roll < 30) {
			GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		} else {
			GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		}
	}

	@Override
	public float transitionIn(TweenManager tweenManager) {
		Tween.from(content, 1, 400f).target(0, 600).start(tweenManager);
		return 400f;
	}

	@Override
	public float transitionOut(TweenManager tweenManager) {
		Tween.to(content, 1, 300f).target(0, 700).start(tweenManager);
		return 300f;
	}

	@Override
	public void update(float dt) {
		stage.act(dt);
	}
}
