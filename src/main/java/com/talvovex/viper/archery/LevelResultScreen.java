/*
 * The end-of-level results screen. Its constructor first does all the bookkeeping through
 * AllAboutYouManager: bonus and total, first-try win, high score, stars, achievement and the next
 * index marked available. It then builds a scene2d stage with a backdrop, navigation and replay
 * buttons, optional letterbox bars and animated stars. Each frame, render dims the view, draws the
 * stage, then draws score lines offset from the root group, so they follow the transition tweens
 * that slide root.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.AllAboutYouManager.LevelAchievement;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.Replay.ReplayData;

import java.util.Random;

public class LevelResultScreen extends ExtendedScene {

	/**
	 * Reused every frame to hold root's position without allocating.
	 */
	private final Vector2 rootPos = new Vector2(0, 0);
	private int arrowBonus;
	private int totalScore;
	private int bestScore;
	private boolean firstTryWin;
	/**
	 * Package-visible. It is true only when the total strictly beats the stored high score, so a
	 * tie is not a new record.
	 */
	boolean newHighScore;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group root;
	private AlignedImage backdrop;
	private ScalingButton leftButton;
	private ScalingButton centerButton;
	private ScalingButton rightButton;
	ScalingButton replayButton;

	public LevelResultScreen(final LevelDef level, int score, int arrowsLeft,
			LevelAchievement achievement, final ReplayData replay) {
		// Set data
		arrowBonus = (int) (arrowsLeft * 200 * 1f / Config.getFactorNumArrows());
		// The bonus computed above is 200 per arrow left, divided in float by Config's arrow
		// factor, then truncated. Example: 3 arrows with factor 2 give 300, and a score of 1000
		// makes a total of 1300.
		totalScore = arrowBonus + score;
		// When the level counts as first played, winFirstTry is recorded and firstTryWin turns on
		// the flashing line drawn in render.
		if (AllAboutYouManager.getLevelIsFirstPlay(level.index)) {
			AllAboutYouManager.winFirstTry();
			firstTryWin = true;
		} else {
			firstTryWin = false;
		}
		// Must be read before updateLevelHighScore, since that call may store the new total.
		// bestScore takes whatever that call returns.
		newHighScore = totalScore > AllAboutYouManager.getLevelHighScore(level.index);
		bestScore = AllAboutYouManager.updateLevelHighScore(level.index, totalScore);

		// At or above get3Stars gives 3 stars and at or above get2Stars gives 2. Anything lower
		// still stores 1, so every result earns at least one star.
		if (totalScore >= level.get3Stars()) {
			AllAboutYouManager.updateLevelStar(level.index, 3);
		} else if (totalScore >= level.get2Stars()) {
			AllAboutYouManager.updateLevelStar(level.index, 2);
		} else {
			AllAboutYouManager.updateLevelStar(level.index, 1);
		}
		AllAboutYouManager.updateLevelAchievement(level.index, achievement);

		// Marks the following index available whatever the number of stars earned.
		AllAboutYouManager.updateLevelAvailable(level.index + 1);

		// Create GDX drawing helpers
		camera = new OrthographicCamera(960, 640);
		// Uses the shared batch from GameConstants, so dispose releases only the stage.
		batch = GameConstants.BATCH;

		// Create content
		stage = new Stage(960, 640, false);
		// Registers the stage so its buttons receive touches.
		addInputProcessor(stage);

		// All content under root slides together in the transitions. The letterbox bars are added
		// to the stage directly, so they do not move with it.
		root = new Group();
		stage.addActor(root);

		// Backdrop
		backdrop = new AlignedImage(GameAssets.baseLevelEnd, 480, 340);
		root.addActor(backdrop);

		// Head icon
		root.addActor(new AlignedImage(GameAssets.titleLevelCompleted, 480, 560));

		// Level button
		leftButton = new ScalingButton(GameAssets.buttonLevels, 330, 90);
		leftButton.setOnClick(new ReturnToMenuTask(this));
		root.addActor(leftButton);

		// Restart all button
		centerButton = new ScalingButton(GameAssets.buttonRestart, 480, 90);
		centerButton.setOnClick(new LevelRestartTask(this, level));
		root.addActor(centerButton);

		// Next button
		if (level.index < 95) {
			// Indices below 95 get a Next button. Index 95 and above get a Finish button that runs
			// ShowDelayedScreenTask instead.
			rightButton = new ScalingButton(GameAssets.buttonNext, 630, 90);
			rightButton.setOnClick(new NextLevelTask(this, level));
			root.addActor(rightButton);
		} else {
			rightButton = new ScalingButton(GameAssets.buttonFinish, 630, 90);
			rightButton.setOnClick(new ShowDelayedScreenTask(this));
			root.addActor(rightButton);
		}

		// Replay button
		replayButton = new ScalingButton(newHighScore ? GameAssets.buttonImprovedReplay : GameAssets.buttonViewReplay, 480, 320);
		// The replay task receives the level and the recorded replay. The button image switches to
		// the improved variant when this run set a new high score.
		replayButton.setOnClick(new ReplayLevelTask(this, level, replay));
		root.addActor(replayButton);

		// Animation letteboxing if from replay
		if (Config.getIsIntroReplay()) {
			// The flag is cleared at once, so the letterbox animation plays a single time for each
			// setting of the flag.
			Config.saveIsIntroReplay(false);
			final Image top = new Image(new TextureRegionDrawable(
					GameAssets.black));
			final Image bottom = new Image(new TextureRegionDrawable(
					GameAssets.black));
			// The bars start a full screen height above and below, then slide to 355 and -355 over
			// half a second at 30 percent opacity.
			top.setPosition(0, 640);
			bottom.setPosition(0, -640);
			top.setColor(1, 1, 1, 0.3f);
			bottom.setColor(1, 1, 1, 0.3f);
			top.setTouchable(null);
			bottom.setTouchable(null);
			stage.addActor(top);
			stage.addActor(bottom);
			top.addAction(Actions.moveTo(0, 355, 0.5f, Interpolation.pow4In));
			bottom.addAction(Actions.moveTo(0, -355, 0.5f, Interpolation.pow4In));
		}

		// Stars
		if (totalScore >= level.get3Stars()) {
			// Recomputes the star count with the same thresholds used for storage, so the
			// animation matches the saved stars.
			showStars(3);
		} else if (totalScore >= level.get2Stars()) {
			showStars(2);
		} else {
			showStars(1);
		}

		GameConstants.PLATFORM_SPECIFIC.showPartnerAdsPopup();
	}

	/**
	 * Adds animated stars to root, and a count below 1 adds nothing. 1 slides a star in from the
	 * left after 0.2 seconds, and 2 also slides one in from the right after 0.5. 3 also grows a
	 * big center star after 0.8. Each sound task runs as its motion starts, because run sits in
	 * parallel with the move.
	 */
	public void showStars(int count) {
		if (count >= 1) {
			AlignedImage starActor = new AlignedImage(GameAssets.starNormal, 0, 440, TextAlign.RIGHT);
			root.addActor(starActor);
			starActor.addAction(Actions.sequence(
					Actions.delay(0.2f),
					Actions.parallel(
							Actions.moveTo(400, 440, 0.4f, Interpolation.pow3Out),
							Actions.run(new PlayFirstSoundTask(this))
					))
					);
		}
		if (count >= 2) {
			AlignedImage starActor = new AlignedImage(GameAssets.starNormal, 960, 440, TextAlign.LEFT);
			root.addActor(starActor);
			starActor.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.parallel(
							Actions.moveTo(560, 440, 0.4f, Interpolation.pow3Out),
							Actions.run(new PlaySecondSoundTask(this))
					))
					);
		}
		if (count >= 3) {
			AlignedImage starActor = new AlignedImage(GameAssets.starBig, 480, 440, TextAlign.CENTER);
			// Scale 0 keeps the star invisible until its delay ends. The scale then grows to 1.2
			// and settles at 1.
			starActor.setScale(0f);
			root.addActor(starActor);
			starActor.addAction(Actions.sequence(
					Actions.delay(0.8f),
					Actions.parallel(
							Actions.sequence(
									Actions.scaleTo(1.2f, 1.2f, 0.8f, Interpolation.fade),
									Actions.scaleTo(1f, 1f, 0.7f, Interpolation.fade)
							),
							Actions.run(new FocusAndSoundTask(this))
					))
					);
		}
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
		// The tint is saved and restored, so the half-transparent black overlay does not tint text
		// drawn later with this batch.
		final Color oldColor = batch.getColor();
		batch.setColor(0, 0, 0, 0.5f);
		Helper.drawR(batch, GameAssets.black, 0, 0);
		batch.setColor(oldColor);
		batch.end();

		// The shared batch is ended first because the stage draws with its own batch and camera.
		// This puts the overlay under the buttons and the text over them.
		stage.draw();

		batch.begin();
		// Text sits at offsets from root, so the score lines slide with the group. Example: with
		// root at (0,600) mid-transition, the arrow line is at (-200,570).
		rootPos.set(root.getX(), root.getY());
		// arrow bonus
		Helper.drawTextR(batch, GameAssets.font30White, String.format(
				"Arrow Bonus : %d", arrowBonus), TextAlign.LEFT,
				Helper.getColor(0.1f, 0.4f, 0.9f), rootPos.x - 200,
				rootPos.y + 50 - 80, 0.8f, 0.8f);
		// total score
		Helper.drawTextR(batch, GameAssets.font30White, String.format(
				"Total Score  : %d", totalScore), TextAlign.LEFT, Helper.getColor(
				0.9f, 0.5f, 0.3f), rootPos.x - 200, rootPos.y + 10 - 80,
				0.8f, 0.8f);
		// best score
		Helper.drawTextR(batch, GameAssets.font30White, String.format(
				"Best Score   : %d", bestScore), TextAlign.LEFT, Helper.getColor(
				0.9f, 0.4f, 0.4f), rootPos.x - 200, rootPos.y - 30 - 80,
				0.8f, 0.8f);

		// A new random color is drawn from GameConstants.RANDOM every frame, so this line
		// flickers.
		if (firstTryWin) {
			Helper.drawTextR(batch, GameAssets.font30WhiteGradient, "Win It First Try",
					TextAlign.CENTER, Helper.getColor(
							GameConstants.RANDOM.nextFloat(),
							GameConstants.RANDOM.nextFloat(),
							GameConstants.RANDOM.nextFloat()), rootPos.x,
					rootPos.y - 270);
		}

		batch.end();
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();
		if (new Random().nextInt(100) < 30) {
			GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		} else {
			GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		}
	}

	/**
	 * Slides root from the target (0,600) back to rest over 400, and returns that same duration to
	 * the caller. transitionOut moves root toward (0,700) over 300.
	 */
	@Override
	public float transitionIn(TweenManager manager) {
		Tween.from(root, 1, 400f).target(0, 600)
		.start(manager);
		return 400f;
	}

	@Override
	public float transitionOut(TweenManager manager) {
		Tween.to(root, 1, 300f).target(0, 700)
		.start(manager);
		return 300f;
	}

	@Override
	public void update(float delta) {
		// Advances the star and letterbox actions; without this call they never move.
		stage.act(delta);
	}
}
