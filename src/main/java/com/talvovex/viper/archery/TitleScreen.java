/*
 * Title menu scene. The constructor builds a stage of drifting clouds, the title, rope and board
 * images, and buttons whose clicks run the package's Runnable actions. update moves the clouds,
 * swings the hanging cage and times the bird blink. render draws the background and cage with the
 * shared batch, then the stage, then the bird. show refreshes the share art, ads and music, and
 * the two transition methods slide the button group in and out.
 */
package com.talvovex.viper.archery;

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
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.common.TwoStateButton;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

import java.util.ArrayList;

public class TitleScreen extends ExtendedScene {

	/**
	 * Static, so it counts constructions across all TitleScreen instances, not showings of one
	 * instance.
	 */
	private static int showCount = 0;

	/**
	 * Exclusive bound for the random index into menuCloud.
	 */
	public static int cloudImageCount = 2;

	public static int boardImageCount = 3;

	/**
	 * Seconds of waiting between two bird blinks.
	 */
	public static float cycleTime = 3f;

	public static float blinkDuration = 0.5f;

	/**
	 * Starts equal to cycleTime so the first update plays the blink immediately instead of
	 * waiting a full cycle.
	 */
	private float elapsed = cycleTime;

	/**
	 * Cloud images that update moves left and respawns on the right.
	 */
	private ArrayList<Image> floaters = new ArrayList<Image>();

	/**
	 * Both the camera and the stage use the same 960x640 virtual size, so batch drawing and stage
	 * actors share one coordinate space.
	 */
	private OrthographicCamera camera = new OrthographicCamera(
			960f, 640f);

	private SpriteBatch batch = GameConstants.BATCH;

	private Stage stage = new Stage(960f, 640f,
			false);

	private AlignedImage title;

	private FrameModeAnimation birdBlink;

	private Group buttons;

	private TwoStateButton playButton;

	private TwoStateButton minigameButton;

	private TwoStateButton statsButton;

	private ScalingButton optionsButton;

	private ScalingButton aboutButton;

	private ScalingButton likeButton;

	private ScalingButton moreGamesButton;

	ScalingButton shareButton;

	/**
	 * Cage swing angle in radians; 4.71 is about 3π/2, pointing straight down from the pivot.
	 */
	private float angle;

	private float angularSpeed;

	private FrameModeAnimation cageAnimation;

	public TitleScreen() {

		addInputProcessor(stage);

		// nextInt is redrawn on each loop test, so the count is not uniform: i=0 always passes,
		// i=1 needs a draw of at least 1 (2/3), and i=2 needs a draw of 2 (1/3). This gives 1 to 3
		// clouds.
		for (int i = 0; i < GameConstants.RANDOM.nextInt(3) + 1; i++) {
			Image item = new Image(GameAssets.menuCloud[GameConstants.RANDOM
					.nextInt(cloudImageCount)]);
			// Start x falls in (560, 960] and y in (440, 540].
			item.setPosition(960f - 400f
					* GameConstants.RANDOM.nextFloat(), 540
					- 100f * GameConstants.RANDOM.nextFloat());
			stage.addActor(item);
			floaters.add(item);
		}

		title = new AlignedImage(GameAssets.menuGameTitle, 40, 500, TextAlign.LEFT);
		stage.addActor(title);

		// Frame time is blinkDuration divided by frame count, so one full pass of the frames lasts
		// exactly blinkDuration seconds.
		birdBlink = new FrameModeAnimation(blinkDuration / GameAssets.menuBirdBlink.size,
				GameAssets.menuBirdBlink, 4);

		// Ropes, boards and menu buttons share one group, so the transitions move them together,
		// while the share button sits directly on the stage.
		buttons = new Group();
		stage.addActor(buttons);

		buttons.addActor(new AlignedImage(GameAssets.ropeMenu, 960 - 100, 590,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.ropeMenu, 960 - 300, 590,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.ropeMenu, 960 - 150, 240,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.ropeMenu, 960 - 250, 240,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.boardMenu[0], 960 - 200, 390,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.boardMenu[1], 960 - 200, 260,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.boardMenu[1], 960 - 200, 180,
				TextAlign.CENTER));

		buttons.addActor(new AlignedImage(GameAssets.boardMenu[2], 960 - 200, 80,
				TextAlign.CENTER));

		playButton = new TwoStateButton(GameAssets.buttonPlay.get(0),
				GameAssets.buttonPlay.get(1), 960 - 195, 380);
		playButton.setOnClick(new PlayAction(this));
		playButton.setSoundEnabled(true);
		buttons.addActor(playButton);

		minigameButton = new TwoStateButton(GameAssets.buttonSelectMinigame.get(0),
				GameAssets.buttonSelectMinigame.get(1), 960 - 195,
				260);
		minigameButton.setOnClick(new OpenSecondScreenAction(this));
		minigameButton.setSoundEnabled(true);
		buttons.addActor(minigameButton);

		statsButton = new TwoStateButton(GameAssets.buttonAllAboutYou.get(0),
				GameAssets.buttonAllAboutYou.get(1), 960 - 195, 180);
		statsButton.setOnClick(new OpenStatsScreenAction(this));
		statsButton.setSoundEnabled(true);
		buttons.addActor(statsButton);

		optionsButton = new ScalingButton(GameAssets.buttonOptions,
				960 - 300, 75);
		optionsButton.setOnClick(new OpenOptionsScreenAction(this));
		optionsButton.setSoundEnabled(true);
		buttons.addActor(optionsButton);

		aboutButton = new ScalingButton(GameAssets.buttonAbout,
				960 - 210, 75);
		aboutButton.setOnClick(new OpenScrollScreenAction(this));
		aboutButton.setSoundEnabled(true);
		buttons.addActor(aboutButton);
		aboutButton.setVisible(false);

		likeButton = new ScalingButton(GameAssets.buttonLike,
				960 - 150, 75);
		likeButton.setOnClick(new ToggleSoundAction(this));
		likeButton.setSoundEnabled(true);
		buttons.addActor(likeButton);

		moreGamesButton = new ScalingButton(GameAssets.buttonMoreGames,
				960 - 90, 75);
		moreGamesButton.setOnClick(new ToggleMusicAction(this));
		moreGamesButton.setSoundEnabled(true);
		buttons.addActor(moreGamesButton);

		// The hint-offer art is used while fewer than 2 rewarded shares are saved; show swaps to
		// the plain art once the count reaches 2.
		shareButton = new ScalingButton(
				Config.getNumShareToGetHints() < 2 ? GameAssets.buttonShareHints
						: GameAssets.buttonShare, 90, 30);
		shareButton.setOnClick(new ShareScoreAction(this));
		stage.addActor(shareButton);

		shareButton.setVisible(false);

		// The cage starts hanging straight down with a positive push of 1.57 rad/s.
		angle = 4.71f;
		angularSpeed = 1.57f;

		cageAnimation = new FrameModeAnimation(
				0.18f, GameAssets.menuCage,
				4);

		showCount++;
		// The message appears on the 3rd, 6th, 9th construction, and so on.
		if (showCount % 3 == 0) {
			GameConstants.PLATFORM_SPECIFIC
					.showBackgroundMessage("ANY PURCHASE WILL REMOVE ADS AND DELAY");
		}

		GameConstants.NEED_SHOOT_REMIND = true;

	}

	@Override
	public void dispose() {
		// The stage is owned by this screen, so it is disposed here before the base class cleanup.
		stage.dispose();
		super.dispose();
	}

	@Override
	public void render () {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		Helper.drawR(batch, GameAssets.backgroundMenu, 0, 0);

		// Rope and cage lie on one ray from the pivot (-80, 57): the rope is centred at 42.5 along
		// it and the cage at 162.5. Rotating by angle+1.57 makes the sprites upright when hanging
		// down, since 4.71+1.57 ≈ 6.28, one full turn.
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		Helper.drawR(batch, GameAssets.ropeMenu2, //
				-80f + 42.5f * c, //
				57 + 42.5f * s, //
				1, //
				1, //
				angle + 1.57f);

		Helper.drawR(batch, cageAnimation.getCurrentFrame(true), //
				-80 + 162.5f * c, //
				57 + 162.5f * s, //
				1, //
				1, //
				angle + 1.57f//
		);
		batch.end();

		// Stage draws between the two batch passes, so the bird is drawn on top of the buttons.
		stage.draw();

		batch.begin();
		Helper.drawR(batch, birdBlink.getCurrentFrame(true), //
				-360, //
				230, //
				1, 1, 0);
		batch.end();
	}

	@Override
	public void show() {

		Config.isHaveDailyGift();
		
		// The cast requires the button's drawable to be a TextureRegionDrawable; changing its
		// region swaps the art without rebuilding the button.
		if (Config.getNumShareToGetHints() >= 2) {
			((TextureRegionDrawable) shareButton.getDrawable())
		    	.setRegion(GameAssets.buttonShare);
		}
		
		GameConstants.PLATFORM_SPECIFIC.hideAds();
		GameConstants.PLATFORM_SPECIFIC.showPartnerAdsTopRight();
		
		AudioManager.setMusic(GameAssets.musicMenu);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Raw screenX/screenY are compared with no unprojection to the 960x640 space. A touch
		// inside x 260–560 and y 220–600 shows a popup ad and reports the event handled; any other
		// touch returns false.
		if (screenX > 260 && screenX < 560) {
			if (screenY > 220 && screenY < 600) {
				GameConstants.PLATFORM_SPECIFIC.showPopupAds();
				return true;
			}
		}
		return false;
	}

	@Override
	public float transitionIn(TweenManager tweenManager) {
		float duration = 400f;
		// Tween.from starts the buttons at target (0, 640) and lets them fall back to their
		// position with an elastic ease lasting four times the returned 400.
		Tween.from(buttons, 1, duration * 4).target(0, 640).ease(
			Elastic.OUT).start(tweenManager);
		return duration;
	}

	@Override
	public float transitionOut(TweenManager tweenManager) {
		float duration = 300f;
		// The buttons rise to (0, 640), but 0 is returned, so the caller is not told to wait for
		// the 300-long tween.
		Tween.to(buttons, 1, duration).target(0, 640).ease(Quad.IN)
			.start(tweenManager);
		return 0;
	}

	@Override
	public void update(float delta) {
		stage.act(delta);

		for (Image item : floaters) {
			// A cloud past x = -300 respawns at x 960–1060 and y 490–590.
			if (item.getX() < -300) {
				item.setPosition(960f + GameConstants.RANDOM.nextFloat() * 100,
						590 - GameConstants.RANDOM.nextFloat() * 100);
			}
			// Speed is redrawn every frame between 10 and 40 units per second, so clouds drift
			// unevenly.
			item.setX(item.getX() - (10 + GameConstants.RANDOM.nextFloat() * 30) * delta);
		}

		// swing the hanging cage back and forth around the downward direction
		angle += angularSpeed * delta * 0.6f;
		// The modulo keeps the angle within one turn.
		angle = angle % 6.28f;
		// The band is 4.71 ± 0.2512, which is about 4.459 to 4.961. Leaving it sets a speed of
		// ±0.7 back toward the centre.
		if (angle < 4.71f - 0.08f * 3.14f) {
			angularSpeed = 0.7f;
		} else if (angle > 4.71f + 0.08f * 3.14f) {
			angularSpeed = -0.7f;
		}

		// Inside the band, speed decays by 0.2 per second toward zero. From 0.7, decay would take
		// 3.5 s, and the cage would cover about 0.6·0.35·3.5 ≈ 0.73 rad, which is more than the
		// 0.5 rad band. So the cage reaches the far edge and keeps swinging.
		if (angularSpeed > 0) {
			angularSpeed -= 0.2f * delta;
		} else if (angularSpeed < 0) {
			angularSpeed += 0.2f * delta;
		}

		// The wait of cycleTime seconds alternates with one blink pass of blinkDuration seconds.
		if (elapsed < cycleTime) {
			elapsed += delta;
		} else {
			birdBlink.advance(delta);
			// Once a full pass has played, the animation rewinds and the wait restarts from 0.
			if (birdBlink.getStateTime() > blinkDuration) {
				birdBlink.reset();
				elapsed = 0;
			}
		}

		// The cage frames advance every frame, independent of the blink cycle.
		cageAnimation.advance(delta);
	}

}
