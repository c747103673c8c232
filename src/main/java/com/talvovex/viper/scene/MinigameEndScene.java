/*
 * Shows the end screen of a minigame round: it records the score, offers three gift buttons
 * unlocked by score thresholds, and sends the player back to the menu or into another round. The
 * constructor builds every actor into one group on its own stage. update advances that stage, and
 * render draws a dimming layer, then the stage, then text placed relative to the group. Clicking
 * any enabled gift sets isGettedGift and hides all three gift buttons, which also switches the
 * gift text in render.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;

public class MinigameEndScene extends ExtendedScene {
	
	/**
	 * Reused in every render call to hold the group position, so no vector is allocated per frame.
	 */
	private final Vector2 v2tmp = new Vector2(0f, 0f);
	
	private int score;
	private int highscore;
	/**
	 * True when this round's score is above the value returned by the high-score update.
	 */
	private boolean isImproved;
	/**
	 * Starts false; any gift click sets it, and render then shows the congratulation line instead
	 * of the gift prompt and thresholds.
	 */
	private boolean isGettedGift;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group group;
	
	private AlignImage base;

	private SimpleButton doubleArrowsButton;
	private SimpleButton doubleLiveTimeButton;
	private SimpleButton adsFreeButton;
	private SimpleButton levelsButton;
	private SimpleButton playAgainButton;
	
	public MinigameEndScene(int score_) {
		
		score = score_;
		// If the returned value is below this score, the shown best is raised to the score. For
		// example, a return of 40 with a score of 55 shows 55 and marks the round improved.
		highscore = AllAboutYouManager.updateMinigameHighScore(score);
		if (highscore < score) {
			highscore = score;
			isImproved = true;
		} else {
			isImproved = false;
		}
		isGettedGift = false;
		
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		batch = Global.batch;
		stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		this.addInputProcessor(stage);
		
		group = new Group();
		stage.addActor(group);
		
		base = new AlignImage(ResourceManager.levelEndBase, 480, 340);
		group.addActor(base);
		
		group.addActor(new AlignImage(ResourceManager.completeTitle, 480, 550));

		doubleArrowsButton = new SimpleButton(ResourceManager.doubleArrowsButton, 320, 320);
		doubleArrowsButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				isGettedGift = true;
				Config.doubleFactorNumArrows();
				Global.platformSpecific.showBackgroundMessage("You have receive a gift by playing minigame successfully");
				hideAllGiftButton();
			}
		});
		group.addActor(doubleArrowsButton);
		// A score below the threshold greys the button and clears its touchability. A score equal
		// to or above it adds the focus action, so with a threshold of 100 a score of 100 enables
		// it.
		if (score < Global.MINIGAME_SCORE_TO_DOUBLE_ARROWS) {
			doubleArrowsButton.setColor(Helper.DISABLE_COLOR);
			doubleArrowsButton.setTouchable(null);
		} else {
			doubleArrowsButton.addAction(Helper.getFocusAction());
		}
		
		doubleLiveTimeButton = new SimpleButton(ResourceManager.doubleLiveTimeButton, 480, 320);
		doubleLiveTimeButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				isGettedGift = true;
				Config.doubleFactorLiveTime();
				Global.platformSpecific.showBackgroundMessage("You have receive a gift by playing minigame successfully");
				hideAllGiftButton();
			}
		});
		group.addActor(doubleLiveTimeButton);
		if (score < Global.MINIGAME_SCORE_TO_DOUBLE_LIVE_TIME) {
			doubleLiveTimeButton.setColor(Helper.DISABLE_COLOR);
			doubleLiveTimeButton.setTouchable(null);
		} else {
			doubleLiveTimeButton.addAction(Helper.getFocusAction());
		}
		
		adsFreeButton = new SimpleButton(ResourceManager.adsFreeButton, 640, 320);
		adsFreeButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				isGettedGift = true;
				Config.saveIsAds(false);
				Global.platformSpecific.showBackgroundMessage("You have receive a gift by playing minigame successfully");
				hideAllGiftButton();
			}
		});
		group.addActor(adsFreeButton);
		if (score < Global.MINIGAME_SCORE_TO_ADS_FREE) {
			adsFreeButton.setColor(Helper.DISABLE_COLOR);
			adsFreeButton.setTouchable(null);
		} else {
			adsFreeButton.addAction(Helper.getFocusAction());
		}
		
		levelsButton = new SimpleButton(ResourceManager.levelsButton, 380, 90);
		levelsButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				Director.changeScene(new MenuScene());
			}
		});
		group.addActor(levelsButton);
		
		playAgainButton = new SimpleButton(ResourceManager.restartButton, 580, 90);
		playAgainButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				// The restart target is chosen from the bottom-most scene: a MinigameScene is
				// recreated, and any other scene leads to Minigame2Scene.
				if (Director.getBottomMostScene() instanceof MinigameScene) {
					Director.changeScene(new MinigameScene());			
				} else {
					Director.changeScene(new Minigame2Scene());			
				}
			}
		});
		group.addActor(playAgainButton);
	}
	
	@Override
	public void dispose() {
		// The stage is created here and registered as an input processor, so it is released before
		// the base scene's own cleanup.
		stage.dispose();
		super.dispose();
	}
	
	@Override
	public void show() {
		Global.platformSpecific.hideAds(); 
		Global.platformSpecific.showPartnerAdsTopRight();
	}

	@Override
	public boolean back() {
		Director.changeScene(new MenuScene());			
		return true;	
	}

	@Override
	public float transitionIn(TweenManager tm) {
		// The configured duration is scaled by 1000. Tween.from animates the group from the target
		// values 0 and 600 back to its current state under tween type 1, and the caller receives
		// the duration.
		float t = Global.TRANSITION_IN_DURATION * 1000;
		Tween.from(group, 1, t).target(0, 600).start(tm);
		return t;
	}

	@Override
	public float transitionOut(TweenManager tm) {
		float t = Global.TRANSITION_OUT_DURATION * 1000;
		// Animates the group toward the target values 0 and 700 over the scaled out-duration.
		Tween.to(group, 1, t).target(0, 700).start(tm);
		return t;
	}

	@Override
	public void update(float dt) {
		stage.act(dt);
	}

	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		// The batch's previous tint is restored after the dim layer so that later draws on the
		// shared batch are not darkened.
		Color oldColor = batch.getColor();
		batch.setColor(0f, 0f, 0f, Global.BLACK_ALPHA);
		Helper.drawR(batch, ResourceManager.black, 0, 0);
		batch.setColor(oldColor);
		batch.end();

		stage.draw();
		
		batch.begin();
		// All text below is offset from the group position, so it moves together with the buttons
		// during the transition tweens.
		v2tmp.set(group.getX(), group.getY());

		if (!isGettedGift) {
			Helper.drawTextR(batch, ResourceManager.fontWhite30, "Get your gift here", Helper.TextAlign.CENTER, 
					v2tmp.x, v2tmp.y + 10 + 100, 0.9f, 0.9f);
			// The three threshold labels sit at offsets of -160, 0 and +160, which matches the
			// 160-pixel spacing of the gift buttons at 320, 480 and 640.
			Helper.drawTextR(batch, ResourceManager.fontWhite30, String.valueOf(Global.MINIGAME_SCORE_TO_DOUBLE_ARROWS), Helper.TextAlign.CENTER, 
					v2tmp.x - 160, v2tmp.y + 10 - 50, 0.7f, 0.7f);
			Helper.drawTextR(batch, ResourceManager.fontWhite30, String.valueOf(Global.MINIGAME_SCORE_TO_DOUBLE_LIVE_TIME), Helper.TextAlign.CENTER, 
					v2tmp.x, v2tmp.y + 10 - 50, 0.7f, 0.7f);
			Helper.drawTextR(batch, ResourceManager.fontWhite30, String.valueOf(Global.MINIGAME_SCORE_TO_ADS_FREE), Helper.TextAlign.CENTER, 
					v2tmp.x + 160, v2tmp.y + 10 - 50, 0.7f, 0.7f);
		} else {
			Helper.drawTextR(batch, ResourceManager.fontWhite30, "You have done great job!", Helper.TextAlign.CENTER, Color.GREEN,
					v2tmp.x, v2tmp.y + 10 + 50, 0.7f, 0.7f);
		}		
		
		// Both score lines are drawn whether or not a gift was taken, left-aligned 200 to the left
		// of the group position.
		Helper.drawTextR(batch, ResourceManager.fontWhite30, String.format("Total Score  : %d", score), Helper.TextAlign.LEFT, 
				Helper.getColor(0.9f, 0.5f, 0.3f), v2tmp.x - 200, v2tmp.y + 10 - 90, 0.8f, 0.8f);
		Helper.drawTextR(batch, ResourceManager.fontWhite30, String.format("Best Score   : %d", highscore), Helper.TextAlign.LEFT, 
				Helper.getColor(0.9f, 0.4f, 0.4f), v2tmp.x - 200, v2tmp.y - 30 - 90, 0.8f, 0.8f);

		batch.end();

	}
	
	/**
	 * All three buttons are hidden, not only the clicked one, so no second gift can be picked from
	 * this screen.
	 */
	private void hideAllGiftButton() {
		doubleArrowsButton.setVisible(false);
		doubleLiveTimeButton.setVisible(false);
		adsFreeButton.setVisible(false);
	}

}
