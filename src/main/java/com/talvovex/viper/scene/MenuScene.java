/*
 * Builds and runs the main menu. Drifting clouds, a title and a swinging cage are drawn around a
 * tweened `Group` that holds the ropes, signboards and most of the buttons. The share button sits
 * directly on the stage, so it stays still while the group slides in and out. Buttons either swap
 * scenes through `Director` or call `Global.platformSpecific`. Each frame, `update` moves the
 * stage, clouds, cage swing and bird blink; `render` then draws the batch, the stage and the batch
 * again. A static counter shared by all instances shows a message on every third menu built.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedAnimation;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.common.SimpleButton2;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Helper;

import java.util.ArrayList;

public class MenuScene extends ExtendedScene {

	/**
	 * Seconds of rest between two bird blinks; one blink lasts `BIRD_BLINK_TIME`, split evenly
	 * over the blink frames.
	 */
	public static float BIRD_BLINK_DELTA = 3;
	public static float BIRD_BLINK_TIME = 0.5f;

	public static int CLOUDS_SIZE = 2;
	public static int BOARDS_SIZE = 3;

	// ----------------------------
	// COUNT NUMBER OF TIMES IN RUN
	// ----------------------------

	private static int createdTimes = 0;

	// --------------------------
	// FOR BIRD BLINK ANIMATION
	// --------------------------

	private float birdBlinkDeltaCurrent = BIRD_BLINK_DELTA;

	// --------------------------
	// FOR CLOUDS ANIMATION
	// --------------------------

	private ArrayList<Image> clouds = new ArrayList<Image>();

	// ----------------------------
	// SCENE2D STUFF
	// ----------------------------

	private OrthographicCamera camera = new OrthographicCamera(
	    Global.WIDTH,
	    Global.HEIGHT);

	/**
	 * The batch is shared through `Global`, and `dispose` here frees only the stage, not this
	 * batch.
	 */
	private SpriteBatch batch = Global.batch;

	/**
	 * The stage is also this scene's input processor, so its buttons get touches.
	 */
	private Stage stage = new Stage(
	    Global.WIDTH,
	    Global.HEIGHT,
	    false);

	private AlignImage title;

	private ExtendedAnimation birdBlink;

	// Use group to reduce number tween.start
	private Group group;

	private SimpleButton2 playButton;
	private SimpleButton2 selectMinigameButton;
	private SimpleButton2 allAboutYouButton;
	private SimpleButton optionsButton;
	private SimpleButton aboutButton;
	private SimpleButton likeButton;
	private SimpleButton moreGamesButton;
	private SimpleButton shareButton;

	// --------------------------
	// FOR CAGE SWING ANIMATION
	// --------------------------

	private float cageAngle;
	/**
	 * Swing speed of the cage; `update` scales it by 0.6, pulls it toward zero and resets it to
	 * ±0.7 at the swing limits.
	 */
	private float cageAngleVel;
	private ExtendedAnimation cageAnimation;

	public MenuScene() {

		// ------------------
		// SETUP INPUT EVENTS
		// ------------------

		this.addInputProcessor(stage);

		// -----------
		// ADD CLOUDS
		// -----------

		for (int i = 0, n = Global.random.nextInt(3) + 1; i < n; i++) {
			// Between one and three clouds, each using one of the first two cloud regions, start
			// at x in (560, 960] and y in (440, 540].
			Image cloud = new Image(ResourceManager.cloudsMenu[Global.random.nextInt(2)]);
			cloud.setPosition(
				960 - 400 * Global.random.nextFloat(),
				540 - 100 * Global.random.nextFloat());

			stage.addActor(cloud);

			// Remember the clouds so that later we can animate it
			clouds.add(cloud);
		}

		// ---------
		// ADD TITLE
		// ---------

		title = new AlignImage(
		    ResourceManager.gameTitleMenu,
		    40,
		    500,
		    Helper.TextAlign.LEFT);
		stage.addActor(title);

		// ----------------------
		// ADD BIRD BLINK EFFECTS
		// ----------------------

		birdBlink = new ExtendedAnimation(
		    BIRD_BLINK_TIME / ResourceManager.birdBlinkMenu.size,
		    ResourceManager.birdBlinkMenu,
		    4);

		// Ropes, boards and most buttons go into this group so that one tween in
		// `transitionIn`/`transitionOut` moves them all together.
		group = new Group();
		stage.addActor(group);

		// --------
		// THE ROPE
		// --------

		group.addActor(new AlignImage(
		    ResourceManager.ropeMenu,
		    860,
		    590,
		    Helper.TextAlign.CENTER));
		group.addActor(new AlignImage(
		    ResourceManager.ropeMenu,
		    660,
		    590,
		    Helper.TextAlign.CENTER));

		// -----------
		// THE TAMBOUR
		// -----------

		group.addActor(new AlignImage(
		    ResourceManager.ropeMenu,
		    810,
		    240,
		    Helper.TextAlign.CENTER));
		group.addActor(new AlignImage(
		    ResourceManager.ropeMenu,
		    710,
		    240,
		    Helper.TextAlign.CENTER));

		// ------------------
		// ADD SOME SIGNBOARDS
		// ------------------

		group.addActor(new AlignImage(
		    ResourceManager.menuBoards[0],
		    760,
		    390,
		    Helper.TextAlign.CENTER));
		group.addActor(new AlignImage(
		    ResourceManager.menuBoards[1],
		    760,
		    260,
		    Helper.TextAlign.CENTER));
		group.addActor(new AlignImage(
		    ResourceManager.menuBoards[1],
		    760,
		    180,
		    Helper.TextAlign.CENTER));
		group.addActor(new AlignImage(
		    ResourceManager.menuBoards[2],
		    760,
		    80,
		    Helper.TextAlign.CENTER));

		// --------------
		// ADD THE BUTTON
		// --------------

		playButton = new SimpleButton2(
		    ResourceManager.playButton.get(0),
		    ResourceManager.playButton.get(1),
		    765,
		    380);
		playButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				// The story plays only on the first Play. The flag is saved as false before the
				// scene changes, so later presses go straight to the default `LevelSeclectScene`.
				// After the story, the level-select scene is built with arguments `(0, false)`
				// instead.
				if (Config.getIsShowFirstStory()) {
					Config.saveIsShowFirstStory(false);

					Director.changeScene(new StoryScene(0, new Runnable() {
						@Override
						public void run() {
							Director.changeScene(new LevelSeclectScene(0, false));
						}
					}));
				} else {
					Director.changeScene(new LevelSeclectScene());
				}

			}

		});
		playButton.setSoundTouch(true);
		group.addActor(playButton);

		selectMinigameButton = new SimpleButton2(
		    ResourceManager.selectMinigameButton.get(0),
		    ResourceManager.selectMinigameButton.get(1),
		    765,
		    260);
		selectMinigameButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				// Unlike Play, which replaces the scene, these buttons open a child scene with
				// this menu as its parent.
				Director.setChildScene(MenuScene.this, new MinigameSelectScene());
			}

		});
		selectMinigameButton.setSoundTouch(true);
		group.addActor(selectMinigameButton);

		allAboutYouButton = new SimpleButton2(
		    ResourceManager.allAboutYouButton.get(0),
		    ResourceManager.allAboutYouButton.get(1),
		    765,
		    180);
		allAboutYouButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				Director.setChildScene(MenuScene.this, new AllAboutYouScene(null));
			}

		});
		allAboutYouButton.setSoundTouch(true);
		group.addActor(allAboutYouButton);

		optionsButton = new SimpleButton(
		    ResourceManager.optionsButton,
		    660,
		    75);
		optionsButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				Director.setChildScene(MenuScene.this, new OptionsScene());
			}

		});
		optionsButton.setSoundTouch(true);
		group.addActor(optionsButton);

		aboutButton = new SimpleButton(
		    ResourceManager.aboutButton,
		    750,
		    75);
		aboutButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				Director.setChildScene(MenuScene.this, new AboutScene());
			}

		});
		aboutButton.setSoundTouch(true);
		group.addActor(aboutButton);

		likeButton = new SimpleButton(
		    ResourceManager.likeButton,
		    810,
		    75);
		likeButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				Global.platformSpecific.gotoVoteGame();
			}

		});
		likeButton.setSoundTouch(true);
		group.addActor(likeButton);

		moreGamesButton = new SimpleButton(
		    ResourceManager.moreGamesButton,
		    870,
		    75);
		moreGamesButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				Global.platformSpecific.gotoMoreGames();
			}

		});
		moreGamesButton.setSoundTouch(true);
		group.addActor(moreGamesButton);

		// The hints image is shown only while fewer shares than `MAX_NUM_SHARES_TO_GET_HINTS` have
		// been counted.
		shareButton = new SimpleButton(
		    Config.getNumShareToGetHints() < Global.MAX_NUM_SHARES_TO_GET_HINTS ? ResourceManager.shareHintsButton : ResourceManager.shareButton,
		    90,
		    30);
		shareButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				int scoreTotal = AllAboutYouManager.getTotal();
				// The prize index is clamped into the array: with 5 prize strings, an index of 7
				// becomes 4 and an index of -1 becomes 0.
				String prize = Global.STRINGS_PRIZE[Math.max(0, Math.min(AllAboutYouManager.getPrizeIndexBasedOnTotal(scoreTotal), Global.STRINGS_PRIZE.length - 1))];

				Global.platformSpecific.facebookPublish(
				    String.format("I have reached %d points and is %s in game 'Free the Birds' by Featherlight Games!", scoreTotal, prize),
				    new Runnable() {
					    @Override
					    public void run() {
						    // The count is checked again inside the publish callback, so hints are
						    // granted only until the cap is reached. The button is hidden on every
						    // callback, whether or not hints were added.
						    if (Config.getNumShareToGetHints() < Global.MAX_NUM_SHARES_TO_GET_HINTS) {
							    Config.increaseNumShareToGetHints();
							    Config.addHints(Global.SHARE_TO_GET_HINTS_AMOUNT);
							    Global.platformSpecific.showBackgroundMessage(
							        String.format("You have %d hints left.", Config.getNumHintsLeft()));
						    }
						    shareButton.setVisible(false);
					    }
				    });
			}

		});
		stage.addActor(shareButton);

		// 4.71 is about 3π/2, where cos is about 0 and sin about -1, so the cage starts hanging
		// straight below the pivot. The 1.57 speed gives it a first push.
		cageAngleVel = 1.57f;
		cageAngle = 4.71f;
		cageAnimation = new ExtendedAnimation(
		    0.18f,
		    ResourceManager.cageMenu,
		    4);

		createdTimes++;

		// The counter is static, so the message shows on the 3rd, 6th, 9th and later menu built
		// during the run, not per instance.
		if (createdTimes % 3 == 0) {
			Global.platformSpecific.showBackgroundMessage(
			    "ANY PURCHASE WILL REMOVE ADS AND DELAY");
		}

		Global.isNeedShootRemind = true;
	}

	// --------------------
	// DISPOSE AND RESOURCE
	// --------------------

	@Override
	public void dispose() {
		// The stage is disposed before `super.dispose()`.
		stage.dispose();
		super.dispose();
	}

	// -------------------
	// OVERRIDDEN METHODS
	// -------------------

	@Override
	public void show() {

		Config.isHaveDailyGift();

		// The image chosen in the constructor can be stale once the share callback reaches the
		// cap, so it is swapped here. The cast requires the button's drawable to be a
		// `TextureRegionDrawable`.
		if (Config.getNumShareToGetHints() >= Global.MAX_NUM_SHARES_TO_GET_HINTS) {
			((TextureRegionDrawable) shareButton.getDrawable()).setRegion(ResourceManager.shareButton);
		}

		Global.platformSpecific.hideAds();
		Global.platformSpecific.showPartnerAdsTopRight();
		AudioManager.setMusic(ResourceManager.menuMusic);
	}

	// ---------------------------
	// TRANSITION IN AND TRANSTION OUT
	// ---------------------------

	@Override
	public float transitionIn(TweenManager tm) {
		// The tween runs for 4 * 400 = 1600, but only 400 is returned, so the caller is told the
		// transition takes a quarter of the elastic bounce.
		float t = 400;

		// `from` starts the group at target values (0, 640) and eases back to its current values.
		Tween.from(group, 1, 4 * t).target(0, 640).ease(Elastic.OUT).start(tm);

		return t;
	}

	@Override
	public float transitionOut(TweenManager tm) {
		// The group tweens out over 300, yet 0 is returned, so the caller does not wait for it.
		float t = 300;
		Tween.to(group, 1, t).target(0, 640).ease(Quad.IN).start(tm);
		return 0;
	}

	// --------------
	// UPDATE SCREEN
	// --------------

	@Override
	public void update(float dt) {
		// --------------
		// UPDATE STAGE
		// --------------

		stage.act(dt);

		// --------------
		// UPDATE OTHERS
		// --------------

		// ANIMATE CLOUDS
		for (Image c : clouds) {
			// A cloud that has drifted past x = -300 reappears at the right, at x in [960, 1060)
			// and y in (490, 590].
			if (c.getX() < -300) {
				c.setPosition(
					960 + Global.random.nextFloat() * 100,
					640 - 50 - Global.random.nextFloat() * 100);
			}
			// The speed is drawn again every frame, between 10 and 40 units per second, which
			// makes the drift uneven.
			c.setX(c.getX() - (10 + Global.random.nextFloat() * 30) * dt);
		}

		// The angle wraps at 6.28; the swing stays far from 0, so the wrap does not cut into it.
		cageAngle += cageAngleVel * dt * 0.6f;
		cageAngle %= 6.28f;

		float distance = 0.08f;
		// The limits are 4.71 ± `C.PI` * 0.08. Past the lower limit the speed is set to +0.7, and
		// past the upper to -0.7, so the cage turns back. Between the limits the speed falls
		// toward zero by 0.2 per second. For example, at dt = 0.016 a speed of 0.7 becomes 0.6968.
		if (cageAngle < 4.71f - C.PI * distance) {
			cageAngleVel = 0.7f;
		} else if (cageAngle > 4.71f + C.PI * distance) {
			cageAngleVel = -0.7f;
		}
		if (cageAngleVel > 0) {
			cageAngleVel -= 0.2f * dt;
		} else if (cageAngleVel < 0) {
			cageAngleVel += 0.2f * dt;
		}

		// -----------------------
		// ANIMATE THE BIRD BLINK
		// -----------------------

		if (birdBlinkDeltaCurrent < BIRD_BLINK_DELTA) {
			birdBlinkDeltaCurrent += dt;
		} else {
			birdBlink.update(dt);
			if (birdBlink.getAnimatedTime() > BIRD_BLINK_TIME) {
				birdBlink.reset();
				birdBlinkDeltaCurrent = 0;
			}
		}

		cageAnimation.update(dt);
	}

	// -------------
	// DRAW ON SCREEN
	// -------------

	@Override
	public void render() {

		// --------------
		// DRAW THE BATCH
		// --------------

		camera.update();
		// The draw order is background and cage in the batch, then the stage, then the blink. This
		// puts the blink above the UI.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		Helper.drawR(batch, ResourceManager.menuBackground, 0, 0);

		// ----------------------
		// DRAW THE LARGE TAMBOUR
		// ----------------------

		float pivotX = -80;
		float pivotY= 57;

		// new x = x0 + r*cos(angle)
		// new y = y0 + r*sin(angle)
		float cos = (float) Math.cos(cageAngle);
		float sin = (float) Math.sin(cageAngle);
		float r1 = 42.5f;
		float r2 = 162.5f;

		Helper.drawR(batch,
		    ResourceManager.rope2Menu,
		    pivotX + r1 * cos,
		    pivotY + r1 * sin,
		    1f,
		    1f,
		    cageAngle + 1.57f);
		Helper.drawR(batch,
		    cageAnimation.getKeyFrame(true),
		    pivotX + r2 * cos,
		    pivotY + r2 * sin,
		    1f,
		    1f,
		    cageAngle + 1.57f);

		// --------------------------
		// DRAW UI COMPONENTS STATGES
		// --------------------------

		batch.end();
		// The batch is ended first so the stage's drawing is not nested inside an open batch; it
		// is reopened afterwards for the blink.
		stage.draw();
		batch.begin();

		// -----------------------
		// ANIMATE THE BIRD BLINK
		// -----------------------

		Helper.drawR(batch, birdBlink.getKeyFrame(true), -360, 230, 1, 1, 0);

		batch.end();

	}

	// -------------------
	// LISTEN TO TOUCH
	// -------------------

	// Touching this screen area shows popup ads
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		// The bounds are checked against raw screen pixels, not stage coordinates, so the area
		// that responds changes with the window size. Returning true marks the touch as handled.
		if ((screenX > 260 && screenX < 560) && (screenY > 220 && screenY < 600)) {
			Global.platformSpecific.showPopupAds();
			result = true;
		}
		return result;
	}

}
