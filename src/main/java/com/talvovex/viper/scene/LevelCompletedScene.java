/*
 * Shows the result screen after a level is won. The constructor scores the run, then records the
 * outcome through AllAboutYouManager: the first-try win, the best score, the stars, the
 * achievement and the unlock of the following level. It then builds a Stage whose Group holds the
 * panel, the buttons and the animated stars. Button callbacks hand control to Director with a new
 * scene. update advances the stage's actions, and render draws a darkened backdrop, then the
 * stage, then the score text placed relative to the group so the text moves with it.
 */
package com.talvovex.viper.scene;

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
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;
import com.talvovex.viper.specific.Replay;

public class LevelCompletedScene extends ExtendedScene {
	
	private final Vector2 v2tmp = new Vector2(0, 0);
	
	private int arrowBonus;
	private int score;
	private boolean isWinFirstTry;
	private boolean isImproved;
	private int highscore;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group group;
	private AlignImage base;
	private SimpleButton levelsButton; 
	private SimpleButton playAgainButton;
	private SimpleButton nextButton;
	private SimpleButton replayButton;
	
	public LevelCompletedScene(final LevelDef levelDef, int baseScore, int arrowsLeft, AllAboutYouManager.LevelAchievement levelAchievement, final Replay.ReplayData replayData) {
		
		// Multiplying by 1.0f makes the division floating point, and the cast truncates: if
		// ARROW_BONUS_SCORE were 100 with 3 arrows left and a factor of 2, the bonus is (int)(300
		// / 2f) = 150.
		arrowBonus = (int)((arrowsLeft * Global.ARROW_BONUS_SCORE * 1.0f / Config.getFactorNumArrows()));
		this.score = arrowBonus + baseScore;

		// The first-play check runs before any of the updates below, and on a first play it also
		// records a first-try win.
		if (AllAboutYouManager.getLevelIsFirstPlay(levelDef.index)) {
		    AllAboutYouManager.winFirstTry();
			isWinFirstTry = true;
		} else {
			isWinFirstTry = false;
		}
		// This must be read before updateLevelHighScore, because afterwards the stored best would
		// already include this score and isImproved could never be true.
		isImproved = score > AllAboutYouManager.getLevelHighScore(levelDef.index);
		// The returned value is kept as the best score that render shows.
		highscore = AllAboutYouManager.updateLevelHighScore(levelDef.index, this.score);

		// Stars are chosen top-down: with thresholds of 1000 for three and 700 for two, a score of
		// 800 records 2 and a score of 500 records 1. The same chain at the end of the constructor
		// picks how many stars to animate.
		if (score >= levelDef.get3Stars()) {
			AllAboutYouManager.updateLevelStar(levelDef.index, 3);
		} else if (score >= levelDef.get2Stars()) {
			AllAboutYouManager.updateLevelStar(levelDef.index, 2);
		} else {
			AllAboutYouManager.updateLevelStar(levelDef.index, 1);
		}
		AllAboutYouManager.updateLevelAchievement(levelDef.index, levelAchievement);
		// The next index is unlocked whatever the star count.
		AllAboutYouManager.updateLevelAvailable(levelDef.index + 1);
		
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		
		batch = Global.batch;

		stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		// Registering the stage lets the buttons receive input.
		addInputProcessor(stage);
		
		// Everything inside this group moves together in the scene transitions.
		group = new Group();
		stage.addActor(group);

		// Level base
		base = new AlignImage(ResourceManager.levelEndBase,
				480,
				340);
		group.addActor(base);

		// Level completed title
		AlignImage levelCompletedTitle = new AlignImage(
				ResourceManager.levelCompletedTitle,
				480,
				560);
		group.addActor(levelCompletedTitle);

		// Levels
		levelsButton = new SimpleButton(ResourceManager.levelsButton,
				330,
				90);
		levelsButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				Director.changeScene(new LevelSeclectScene());
			}
		});
		group.addActor(levelsButton);

		// Restart
		playAgainButton = new SimpleButton(ResourceManager.restartButton,
				480,
				90);
		playAgainButton.setOnClick(new Runnable() {
			@Override
			public void run() {
			    AllAboutYouManager.updateLevelRestart(levelDef.index);
				Director.changeScene(new GameScene(levelDef));
			}
		});
		group.addActor(playAgainButton);
		
		// Next level
		if (levelDef.index < 95) {
			nextButton = new SimpleButton(ResourceManager.nextButton,
					630,
					90);
			nextButton.setOnClick(new Runnable() {
				@Override
				public void run() {
					// Inside the same chapter the next level loads directly; otherwise level
					// select opens on the chapter that holds the next level.
					if (LevelManager.hasNextLevelInChapter(levelDef.index)) {
						LevelManager.loadAndGotoLevel(levelDef.index + 1, false);
					} else {
						Director.changeScene(
								new LevelSeclectScene(
										LevelManager.getChapterOfLevel(levelDef.index + 1),
										true));	
					}
					AudioManager.playSound(ResourceManager.nextLevelSound);
				}
			});
			group.addActor(nextButton);	
		} else {
			// End of the game
			nextButton = new SimpleButton(ResourceManager.finishButton,
					630,
					90);
			nextButton.setOnClick(new Runnable() {
				@Override
				public void run() {
					Director.changeScene(
							new StoryScene(1, new Runnable() {
								@Override
								public void run() {
									Director.changeScene(new LevelSeclectScene(4, true));										
								}
							}));
				}
			});
			group.addActor(nextButton);
		}
		
		// The button image and the replay type both follow isImproved, so a new best is replayed
		// as the best replay.
		replayButton = new SimpleButton(
				isImproved ? ResourceManager.improvedReplayButton : ResourceManager.viewReplayButton,
				480,
				320);
		replayButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				Director.changeScene(new GameScene(levelDef, replayData,
						isImproved ? Replay.ReplayType.PLAYER_REPLAY_BEST : Replay.ReplayType.PLAYER_REPLAY));
			}
		});
		group.addActor(replayButton);

		// Transition
		if (Config.getIsIntroReplay()) {
			// The flag is cleared before the bars are built, so this intro runs once. The two
			// translucent black bars start off screen at ±640 and slide to ±355.
			Config.saveIsIntroReplay(false);
			Image top = new Image(new TextureRegionDrawable(ResourceManager.black));
			Image bottom = new Image(new TextureRegionDrawable(ResourceManager.black));
			top.setPosition(0, 640);
			bottom.setPosition(0, -640);
			top.setColor(1f, 1f, 1f, 0.3f);
			bottom.setColor(1f, 1f, 1f, 0.3f);
			top.setTouchable(null);
			bottom.setTouchable(null);
			stage.addActor(top);
			stage.addActor(bottom);
			top.addAction(Actions.moveTo(0, 355, 0.5f, Interpolation.pow4In));
			bottom.addAction(Actions.moveTo(0, -355, 0.5f, Interpolation.pow4In));
		}
		
		if (score >= levelDef.get3Stars()) {
			showStar(3);
		} else if (score >= levelDef.get2Stars()) {
			showStar(2);
		} else {
			showStar(1);
		}
	}
	
	@Override
	public void dispose() {
		stage.dispose();
		super.dispose();
	}
	
	@Override
	public void show() {
		Global.platformSpecific.hideAds();
		Global.platformSpecific.showPartnerAdsTopRight();
		Global.platformSpecific.showPartnerAdsPopup();
	}

	@Override
	public float transitionIn(TweenManager tm) {
		// The returned duration tells the caller how long the group animation lasts.
		float duration = 400;
		Tween.from(group, 1, duration)
			.target(0, 600)
			.start(tm);
		return duration;
	}

	@Override
	public float transitionOut(TweenManager tm) {
		float duration = 300;
		Tween.to(group, 1, duration)
			.target(0, 700)
			.start(tm);
		return duration;
	}
	
	@Override
	public void update(float dt) {
		stage.act(dt);
	}
	
	@Override
	public void render() {
		camera.update();
		// The backdrop is drawn with the shared batch before stage.draw, and the text after it, so
		// the text sits on top of the panel.
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		// Background
		Color oldColor = batch.getColor();
		// The batch tint persists between draws, so the old colour is saved and restored after the
		// backdrop.
		batch.setColor(0, 0, 0, Global.BLACK_ALPHA);
		Helper.drawR(batch, ResourceManager.black, 0, 0);
		batch.setColor(oldColor);
		batch.end();
		
		stage.draw();
		
		batch.begin();
		// The offsets are taken from the group's position each frame, so the text follows the
		// group during its transitions. v2tmp is reused to avoid an allocation per frame.
		v2tmp.set(group.getX(), group.getY());
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				String.format("Arrow Bonus : %d", arrowBonus),
				Helper.TextAlign.LEFT,
				Helper.getColor(0.1f, 0.4f, 0.9f),
				v2tmp.x - 200, v2tmp.y + 50 - 80, 0.8f, 0.8f);
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				String.format("Total Score  : %d", score),
				Helper.TextAlign.LEFT,
				Helper.getColor(0.9f, 0.5f, 0.3f),
				v2tmp.x - 200, v2tmp.y + 10 - 80, 0.8f, 0.8f);
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				String.format("Best Score   : %d", highscore),
				Helper.TextAlign.LEFT,
				Helper.getColor(0.9f, 0.4f, 0.4f),
				v2tmp.x - 200, v2tmp.y - 30 - 80, 0.8f, 0.8f);
		
		if (isWinFirstTry) {
			Helper.drawTextR(batch, ResourceManager.fontWhiteGradient30,
					"Win It First Try",
					Helper.TextAlign.CENTER,
					Helper.getColor(Global.random.nextFloat(), Global.random.nextFloat(), Global.random.nextFloat()),
					v2tmp.x,
					v2tmp.y - 270);
		}
		batch.end();
	}
	
	/**
	 * Stars are cumulative: amount 2 shows the first two. The first slides in from x 0 to 400
	 * after 0.2s, the second from 960 to 560 after 0.5s, and the big third scales from 0 to 1.2
	 * and then back to 1 after 0.8s. Each sound runs in parallel with its motion, so it plays as
	 * the motion starts.
	 */
	public void showStar(int amount) {
		if (amount >= 1) {
			AlignImage star1 = new AlignImage(
					ResourceManager.starNormal,
					0,
					440,
					Helper.TextAlign.RIGHT);
			group.addActor(star1);
			star1.addAction(Actions.sequence(
					Actions.delay(0.2f),
					Actions.parallel(
						Actions.moveTo(400, 440, 0.4f, Interpolation.pow3Out),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								AudioManager.playSound(ResourceManager.starsSound[0]);
							}
						}))));
		}
		if (amount >= 2) {
			AlignImage star2 = new AlignImage(
					ResourceManager.starNormal,
					960,
					440,
					Helper.TextAlign.LEFT);
			group.addActor(star2);
			star2.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.parallel(
						Actions.moveTo(560, 440, 0.4f, Interpolation.pow3Out),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								AudioManager.playSound(ResourceManager.starsSound[1]);
							}
						}))));
		}
		if (amount >= 3) {
			AlignImage star3 = new AlignImage(
					ResourceManager.starBig,
					480,
					440,
					Helper.TextAlign.CENTER);
			star3.setScale(0);
			group.addActor(star3);
			star3.addAction(Actions.sequence(
					Actions.delay(0.8f),
					Actions.parallel(
						Actions.sequence(
							Actions.scaleTo(1.2f, 1.2f, 0.8f, Interpolation.fade),
							Actions.scaleTo(1, 1, 0.7f, Interpolation.fade)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// When the score beat the old best, the replay button's focus
								// action and the improved sound start here, together with the
								// third star.
								if (isImproved) {
									replayButton.addAction(Helper.getFocusAction());
									AudioManager.playSound(ResourceManager.improvedSound);	
								}
								AudioManager.playSound(ResourceManager.starsSound[2]);
							}
						}))));
		}
		
	}

}
