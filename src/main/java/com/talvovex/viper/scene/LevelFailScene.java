/*
 * Shows the result screen after a failed level; the FailReason decides the caption, the middle
 * image, the sound, and which in-app purchase the right-hand button offers. All actors sit in one
 * Group, so the tween transitions slide the whole panel vertically. render draws a dimmed backdrop
 * under the stage and the reason text over it. The buttons restart the same LevelDef, return to
 * level selection, or skip ahead; the skip path may spend a stored skip credit or request a
 * purchase through Global.platformSpecific before running the shared skip action.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedDrawable;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;

public class LevelFailScene extends ExtendedScene {

	public static enum FailReason {
		OUT_OF_ARROW, OUT_OF_TIME
	}

	/**
	 * Drawn in render instead of being added to the group, and positioned relative to the group's
	 * Y.
	 */
	private String failReasonText;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private Group group;

	private AlignImage base;
	private SimpleButton levelsButton;
	private SimpleButton playAgainButton;
	private SimpleButton skipLevelButton;
	private SimpleButton iapButton;

	/**
	 * levelDef is final because every button callback below captures it to rebuild or advance from
	 * the same level.
	 */
	public LevelFailScene(final LevelDef levelDef, FailReason failReason) {

		// Analysis failReason
		switch (failReason) {
		case OUT_OF_ARROW:
			failReasonText = "Out of Arrows";
			break;
		case OUT_OF_TIME:
			failReasonText = "Out of Time";
			break;
		default:
			failReasonText = "";
		}

		// Initialize camera
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		// Get SpriteBatch from Global
		batch = Global.batch;

		// Initialize stage and group
		stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		this.addInputProcessor(stage);

		group = new Group();
		stage.addActor(group);

		// Initialize and place base
		base = new AlignImage(ResourceManager.levelEndBase, 480, 340);
		group.addActor(base);

		// Initialize and place title
		group.addActor(new AlignImage(ResourceManager.levelFailTitle, 480, 560));

		// Initialize and place text
		group.addActor(new AlignImage(
				(failReason == FailReason.OUT_OF_ARROW) ? ResourceManager.outOfArrowsImage
						: ResourceManager.outOfTimeImage, 480, 280));

		// "Purchase" label drawn over the IAP button
		ExtendedDrawable purchaseText = new ExtendedDrawable() {
			@Override
			public void draw(SpriteBatch batch, float ox, float oy, float sx,
					float sy, float radian, Color color, Object extraInfo) {
				Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30,
						"Purchase", Helper.TextAlign.CENTER, Color.RED, ox + 56, oy
								+ 100, 0.6f * sx, 0.6f * sy);
			}
		};

		// Shared failure callback for all three purchase requests in this scene.
		final Runnable runIfIAPNotOK = new Runnable() {
			@Override
			public void run() {
				Global.platformSpecific
						.showBackgroundMessage("Sorry, purchase failed. Please try again later.");
			}
		};

		// A successful purchase doubles the matching factor in Config, then starts a new GameScene
		// for the same level so the boost applies to the retry.
		switch (failReason) {
		case OUT_OF_ARROW:
			iapButton = new SimpleButton(ResourceManager.doubleArrowsButton,
					630, 200);
			iapButton.setOnClick(new Runnable() {

				@Override
				public void run() {
					Runnable runIfOK = new Runnable() {
						@Override
						public void run() {
							AudioManager.playSound(ResourceManager.purchaseSound);
							Config.doubleFactorNumArrows();
							Director.changeScene(new GameScene(levelDef));
						}
					};
					Global.platformSpecific.iapRequest(PlatformSpecific.IAPPack.DOUBLE_ARROWS,
							runIfOK, runIfIAPNotOK);
				}
			});
			break;
		case OUT_OF_TIME:
			iapButton = new SimpleButton(
					ResourceManager.doubleLiveTimeButton, 630, 200);
			iapButton.setOnClick(new Runnable() {

				@Override
				public void run() {
					Runnable runIfOK = new Runnable() {
						@Override
						public void run() {
							AudioManager.playSound(ResourceManager.purchaseSound);
							Config.doubleFactorLiveTime();
							Director.changeScene(new GameScene(levelDef));
						}
					};
					Global.platformSpecific.iapRequest(
							PlatformSpecific.IAPPack.DOUBLE_LIVE_TIME, runIfOK, runIfIAPNotOK);
				}
			});
			break;
		default:
			break;
		}
		// purchaseText draws its caption at offset (56, 100) from the button origin, at 60% of the
		// button's own scale.
		iapButton.setExtendedDrawable(purchaseText, false, null);
		group.addActor(iapButton);
		iapButton.addAction(Helper.getFocusAction());

		// Draw buttons
		levelsButton = new SimpleButton(ResourceManager.levelsButton, 330, 90);
		levelsButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				Director.changeScene(new LevelSeclectScene());
			}
		});
		group.addActor(levelsButton);

		playAgainButton = new SimpleButton(ResourceManager.restartBigButton,
				480, 90);
		playAgainButton.setOnClick(new Runnable() {
			@Override
			public void run() {
				// Restart bookkeeping: repeating the same level raises the counter, and switching
				// to another level resets it to 0. With an interval of 3, the counter reaches 3 on
				// the fourth consecutive restart of one level, and that restart shows the hint.
				AllAboutYouManager.updateLevelRestart(levelDef.index);

				if (Global.inRestartLevelIndex == levelDef.index) {
					Global.inRestartLevelTimes++;
					if (Global.inRestartLevelTimes % Global.AFTER_RESTART_TIMES_SHOW_REMIND_HINT == 0) {
						Global.platformSpecific
								.showBackgroundMessage("Need help? Try Hint button on right screen.");
					}
				} else {
					Global.inRestartLevelIndex = levelDef.index;
					Global.inRestartLevelTimes = 0;
				}

				Director.changeScene(new GameScene(levelDef));
			}
		});
		group.addActor(playAgainButton);

		Runnable skipLevelChoice;
		// Levels below 95 unlock the next level first, then go to it if the chapter has one, or
		// otherwise open the selection screen for the chapter containing the next level. From 95
		// upward, the skip plays story 1 first, and only after it finishes unlocks the next level
		// and opens chapter 4.
		if (levelDef.index < 95) {
			skipLevelChoice = new Runnable() {
				@Override
				public void run() {
					AllAboutYouManager.updateLevelAvailable(levelDef.index + 1);
					if (LevelManager.hasNextLevelInChapter(levelDef.index)) {
						LevelManager.loadAndGotoLevel(levelDef.index + 1, false);
					} else {
						Director.changeScene(new LevelSeclectScene(LevelManager
								.getChapterOfLevel(levelDef.index + 1), true));
					}
				}
			};
		} else {
			skipLevelChoice = new Runnable() {
				@Override
				public void run() {
					Director.changeScene(new StoryScene(
							1, new Runnable() {
								@Override
								public void run() {
									AllAboutYouManager
											.updateLevelAvailable(levelDef.index + 1);
									Director.changeScene(new LevelSeclectScene(
											4, true));
								}
							}));
				}
			};
		}
		// Final copy so that the click handler and the purchase callback can run whichever branch
		// was chosen.
		final Runnable skipLevel = skipLevelChoice;

		// Evaluated once at construction, so the "Purchase" label stays fixed while the scene is
		// open; the click handler checks the state again on its own.
		boolean isPurchaseSkipLevel;
		if (AllAboutYouManager.getLevelAvailable(levelDef.index + 1)
				|| Config.getNumSkipLevelLeft() > 0) {
			isPurchaseSkipLevel = false;
		} else {
			isPurchaseSkipLevel = true;
		}

		skipLevelButton = new SimpleButton(ResourceManager.skipLevelButton,
				630, 90);
		skipLevelButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				// An already unlocked next level is skipped for free, without touching the credit
				// count.
				if (AllAboutYouManager.getLevelAvailable(levelDef.index + 1)) {
					
					skipLevel.run();
					
				} else {
					// With no credits left, a purchase is requested; on success ten credits are
					// added and one is spent at once for this skip, then the remaining count is
					// shown.
					if(Config.getNumSkipLevelLeft() <= 0) {
						Global.platformSpecific.iapRequest(
						     PlatformSpecific.IAPPack.ADD_SKIP_LEVEL, new Runnable() {
								@Override
								public void run() {
									AudioManager
											.playSound(ResourceManager.purchaseSound);
									Config.addSkipLevel(10);
									Config.consumeSkipLevel();
									Global.platformSpecific
											.showBackgroundMessage(String.format(
													"You have %d times to skip level left.",
													Config.getNumSkipLevelLeft()));
									skipLevel.run();
								}
							}, runIfIAPNotOK);

					} else {
						// Spends one stored credit, shows how many remain, then skips.
						Config.consumeSkipLevel();
						Global.platformSpecific.showBackgroundMessage(String
								.format("You have %d times to skip level left.",
										Config.getNumSkipLevelLeft()));
						skipLevel.run();
					}
				}
			}
		});
		final boolean showPurchaseLabel = isPurchaseSkipLevel;
		skipLevelButton.setExtendedDrawable(new ExtendedDrawable() {
			@Override
			public void draw(SpriteBatch batch, float ox, float oy, float sx,
					float sy, float radian, Color color, Object extraInfo) {
				if (showPurchaseLabel) {
					Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30,
							"Purchase", Helper.TextAlign.CENTER, Color.RED, ox + 48,
							oy + 110, 0.6f, 0.6f);
				}
			}
		}, false, null);
		group.addActor(skipLevelButton);

		// Play Lose Sound

		switch (failReason) {
		case OUT_OF_ARROW:
			AudioManager.playSound(ResourceManager.outOfArrowSound);
			break;
		case OUT_OF_TIME:
			AudioManager.playSound(ResourceManager.cageEatSound);
			break;
		default:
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
		// Tween.from starts the group at the tween-type-1 values (0, 600) and moves it back to its
		// laid-out position over 400 units; the same duration is returned as the transition
		// length.
		float duration = 400;
		Tween.from(group, 1, duration).target(0, 600)
				.start(tm);
		return duration;
	}

	@Override
	public float transitionOut(TweenManager tm) {
		// Moves the group toward (0, 700) over 300 units, which is shorter than the entry.
		float duration = 300;
		Tween.to(group, 1, duration).target(0, 700)
				.start(tm);
		return duration;
	}

	@Override
	public void update(float deltaTime) {
		stage.act(deltaTime);
	}

	@Override
	public void render() {
		// Move the camera
		camera.update();

		// Set batch camera
		batch.setProjectionMatrix(camera.combined);

		// Render background
		batch.begin();
		// Saves the batch colour so the translucent black tint applies only to the full-screen
		// backdrop and not to later drawing.
		Color oldColor = batch.getColor();
		batch.setColor(0f, 0f, 0f, Global.BLACK_ALPHA);
		Helper.drawR(batch, ResourceManager.black, 0, 0);
		batch.setColor(oldColor);
		batch.end();

		// Render the stage
		stage.draw();

		// Draw title
		// This will be effected by transition
		// So it need to be rendered after stage.draw();
		batch.begin();
		// Render the fail reason
		Helper.drawTextR(batch, ResourceManager.fontWhiteGradient30,
				failReasonText, Helper.TextAlign.CENTER, Color.RED, 0, group.getY()
						+ 100);
		batch.end();
	}

}
