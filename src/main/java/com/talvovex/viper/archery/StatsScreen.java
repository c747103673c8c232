/*
 * Statistics scene. The constructor takes a snapshot of the totals from AllAboutYouManager, clamps
 * the prize index into RANK_NAMES, and builds a panel with decorations, a share button created
 * hidden, and a back button. update raises progress from 0 to 1 and counts timer down. render
 * multiplies each total by progress so the numbers count up, and draws the rank name growing with
 * progress. Once timer is below zero, render runs pendingAction a single time and clears it. back
 * leaves through SceneManager and then runs the optional onBack callback.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

public class StatsScreen extends ExtendedScene {

	/**
	 * Optional; back checks it for null before running it.
	 */
	private Runnable onBack;

	private int totalLevelsPassed;
	private int totalLevels3Stars;
	private int totalStars;
	private int totalScore;
	private int totalWinFirstTry;
	private int totalHiddenFound;
	private int totalCombo;
	private int totalRestarts;
	private int totalHitCage;
	private int minigameHighscore;
	private String levelWithLongestRestart;
	private int prizeIndex;
	private int totalCount;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group content;

	private AlignedImage basePanel;

	ScalingButton hintShareButton;

	public StatsScreen(Runnable onBack) {
		this.onBack = onBack;
		// These three fields are declared near the end of the class and are package-visible. They
		// are reset here so every new screen counts up from zero.
		progress = 0;
		timer = 0;
		pendingAction = null;

		totalLevelsPassed = AllAboutYouManager.getTotalPassedLevels();
		totalLevels3Stars = AllAboutYouManager.getTotalLevels3Stars();
		totalStars = AllAboutYouManager.getTotalStars();
		totalScore = AllAboutYouManager.getTotalScore();
		totalWinFirstTry = AllAboutYouManager.getTotalWinFirstTry();
		totalHiddenFound = AllAboutYouManager.getTotalHiddenFound();
		totalCombo = AllAboutYouManager.getTotalCombo();
		totalRestarts = AllAboutYouManager.getTotalRestart();
		totalHitCage = AllAboutYouManager.getTotalHitCage();
		minigameHighscore = AllAboutYouManager.getMinigameHighscore();
		levelWithLongestRestart = AllAboutYouManager.getLevelHaveLongestRestart();
		totalCount = AllAboutYouManager.getTotal();
		prizeIndex = AllAboutYouManager.getPrizeIndexBasedOnTotal(totalCount);
		// The clamp keeps the RANK_NAMES lookup in render in bounds. With 5 names, -2 becomes 0
		// and 9 becomes 4.
		if (prizeIndex < 0) {
			prizeIndex = 0;
		} else if (prizeIndex > GameConstants.RANK_NAMES.length - 1) {
			prizeIndex = GameConstants.RANK_NAMES.length - 1;
		}

		camera = new OrthographicCamera(960, 640);
		batch = GameConstants.BATCH;
		stage = new Stage(960, 640, false);

		addInputProcessor(stage);

		content = new Group();
		stage.addActor(content);

		basePanel = new AlignedImage(GameAssets.baseBig, 480, 320);

		content.addActor(basePanel);

		AlignedImage img;
		img = new AlignedImage(GameAssets.titleGame, -80, 570, TextAlign.LEFT);
		content.addActor(img);

		img = new AlignedImage(GameAssets.logo, 920, 580, TextAlign.RIGHT);
		content.addActor(img);

		img = new AlignedImage(GameAssets.allAboutYouDecoration, 200, 450);
		content.addActor(img);

		img = new AlignedImage(GameAssets.allAboutYouDecoration, 760, 450);
		img.setScaleX(-1);
		content.addActor(img);

		// Fewer than two shares so far selects the share-for-hints art, otherwise the plain share
		// art. Either way a click runs ResetTweenRunnable on this screen.
		if (Config.getNumShareToGetHints() < 2) {
			hintShareButton = new ScalingButton(GameAssets.buttonShareHints, 860, 50);
		} else {
			hintShareButton = new ScalingButton(GameAssets.buttonShare, 860, 50);
		}
		hintShareButton.setOnClick(new ResetTweenRunnable(this));
		content.addActor(hintShareButton);
		// The button is added hidden, and this class never makes it visible.
		hintShareButton.setVisible(false);

		SimpleButton backButton = Helper.createBackButton(this, 60, 45);

		content.addActor(backButton);
	}

	@Override
	public boolean back() {
		// SceneManager.back runs before onBack, and the method returns true in every case.
		SceneManager.back();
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

		stage.draw();

		batch.begin();

		// groupPosition tracks content, so every text line moves with the panel during
		// transitions.
		groupPosition.set(content.getX(), content.getY());
		BitmapFont fnt = GameAssets.font30WhiteNoStroke;
		String text;
		// Each count shows progress times its total, truncated to int; at progress 0.5 a total of
		// 37 shows 18. Passed levels are shown out of a fixed 96, three-star levels out of passed
		// levels, and stars out of three per passed level.
		text = String.format("Total level passed   : %d/%d", (int) (progress * totalLevelsPassed), 96);
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, -425, (50 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Total level 3 stars  : %d/%d", (int) (progress * totalLevels3Stars), totalLevelsPassed);
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, -425, (0 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Total stars      : %d/%d", (int) (progress * totalStars), totalLevelsPassed * 3);
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, -425, (-50 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Total score      : %d", (int) (progress * totalScore));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, -425, (-100 + groupPosition.y), 0.65f, 0.65f);
		// Restarts and cage hits use redColor; the other counters use greenColor.
		text = String.format("Total restart    : %d", (int) (progress * totalRestarts));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, redColor, -425, (-150 + groupPosition.y), 0.65f, 0.65f);

		// The second column starts at x = 35 and the first at -425. Rows are 50 apart, from +50
		// down to -150 relative to the group.
		text = String.format("Total win first try : %d", (int) (progress * totalWinFirstTry));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, 35, (50 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Total hidden found : %d", (int) (progress * totalHiddenFound));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, 35, (0 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Total combo      : %d", (int) (progress * totalCombo));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, 35, (-50 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Minigame score   : %d", (int) (progress * minigameHighscore));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, greenColor, 35, (-100 + groupPosition.y), 0.65f, 0.65f);
		text = String.format("Total hit cage    : %d", (int) (progress * totalHitCage));
		Helper.drawTextR(batch, fnt, text, TextAlign.LEFT, redColor, 35, (-150 + groupPosition.y), 0.65f, 0.65f);

		// Shown as returned by AllAboutYouManager, with no progress scaling.
		text = String.format("Level %s have longest restart", levelWithLongestRestart);
		Helper.drawTextR(batch, fnt, text, TextAlign.CENTER, Color.BLACK, 0, (-200 + groupPosition.y), 0.65f, 0.65f);

		// The grand total counts up to totalCount and is drawn at scale 1.1 above the columns.
		text = String.valueOf((int) (progress * totalCount));
		fnt = GameAssets.font30White;
		Helper.drawTextR(batch, fnt, text, TextAlign.CENTER, Color.RED, 0, (120 + groupPosition.y), 1.1f, 1.1f);

		// rank name grows with the counting progress
		text = GameConstants.RANK_NAMES[prizeIndex];
		fnt = GameAssets.font30WhiteGradient;
		// The scale runs from 0.4 at progress 0 to 1.4 at progress 1.
		Helper.drawTextR(batch, fnt, text, TextAlign.CENTER, Color.CYAN, 0, (180 + groupPosition.y), progress + 0.4f,
				progress + 0.4f);

		batch.end();

		// pendingAction runs only after this frame's drawing has ended and timer has dropped below
		// zero. Clearing it stops it from running on later frames.
		if (timer < 0) {
			if (pendingAction != null) {
				pendingAction.run();
				pendingAction = null;
			}
		}
	}

	@Override
	public float transitionIn(TweenManager tweenManager) {
		// Content enters from the values (0, 700) over 400, and leaves toward (0, 700) over 300 in
		// transitionOut. Each method returns its own duration.
		Tween.from(content, 1, 400f).target(0f, 700f).start(tweenManager);
		return 400f;
	}

	@Override
	public float transitionOut(TweenManager tweenManager) {
		Tween.to(content, 1, 300f).target(0f, 700f).start(tweenManager);
		return 300f;
	}

	@Override
	public void update(float delta) {
		// progress rises by 0.5 per unit of delta and is clamped at 1. With deltas of 0.016 it
		// reaches 1 after about 125 frames.
		if (progress < 1) {
			progress += delta * 0.5f;
			if (progress >= 1) {
				progress = 1;
			}
		}
		// timer stops counting once it goes negative, so the render check stays true from then on.
		if (timer >= 0) {
			timer -= delta;
		}

		stage.act(delta);
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();
	}

	/**
	 * Package-visible animation state shared by the constructor, update and render.
	 */
	float progress;
	float timer;
	Runnable pendingAction;

	private Color greenColor = new Color(0.1f, 0.5f, 0.1f, 1);
	private Color redColor = new Color(0.7f, 0.1f, 0.1f, 1);
	/**
	 * Reused on every render rather than allocated each frame.
	 */
	private final Vector2 groupPosition = new Vector2(0, 0);
}
