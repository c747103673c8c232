/*
 * Runs a timed fruit-shooting minigame on a Box2D world: fruits are thrown up from below on a
 * schedule tied to the countdown, and the player drags to aim a bow and releases to fire arrows.
 * The contact listener's preSolve decides whether an arrow hit with its tip, then queues fruit
 * pickups in tobeRun and welds in tobeStick, because Box2D does not allow bodies or joints to
 * change while the world is locked in a step; update drains both queues after world.step. Every
 * score change goes through addFloatingScore or addFloatingCombo, which also spawn floating texts,
 * and the HUD counts scoreDisplay toward score. When the countdown runs out, a MinigameEndScene
 * child is opened with the final score.
 */
package com.talvovex.viper.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.scene.GameScene.FloatingText;
import com.talvovex.viper.scene.GameScene.StickInfo;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Bottom;
import com.talvovex.viper.specific.ubjects.Bow;
import com.talvovex.viper.specific.ubjects.BowAppearance;
import com.talvovex.viper.specific.ubjects.Column;
import com.talvovex.viper.specific.ubjects.Fruit;
import com.talvovex.viper.specific.ubjects.InnerText;
import com.talvovex.viper.specific.ubjects.Platform;
import com.talvovex.viper.specific.ubjects.Rock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class MinigameScene extends ExtendedScene {
	/**
	 * Fruits and the bow appearance spawn at x = SPACE_MIDDLE_X plus or minus a random amount up
	 * to SPACE_WIDTH / 2, so between -7 and 11 world units.
	 */
	private static final float SPACE_MIDDLE_X = 2;
	private static final float SPACE_WIDTH = 18;

	/**
	 * A fruit that falls below BOTTOM_Y is removed, and it scores only if its x is past
	 * SCORE_AREA_START_X. BOTTOM_Y is also the height that thrown objects start from.
	 */
	private static final float SCORE_AREA_START_X = 20;
	private static final float BOTTOM_Y = -25;

	private static final float ARROW_WAIT_DESTROY_TIME = 1;

	private Camera camera;
	private SpriteBatch batch;
	private Bow bow;

	private Camera worldCamera;
	private Box2DDebugRenderer b2dRenderer;
	private World world;
	/**
	 * Accumulates frame time until one fixed tick is due, then resets to 0.
	 */
	private float stepTimes;

	private VisualMananger visualManager;

	/**
	 * Scratch vectors shared by preSolve, render and the touch handlers. Callees that keep a
	 * position must copy it, as mouseDownPosition.set does.
	 */
	private final Vector2 v2tmp = new Vector2(0, 0);
	private final Vector3 v3tmp = new Vector3(0, 0, 0);

	private Vector2 mouseDownPosition = new Vector2(0, 0);
	/**
	 * True from an accepted touchDown until the matching touchUp fires the arrow.
	 */
	private boolean readyToFire = false;

	private ArrayList<Fruit> fruits = new ArrayList<Fruit>();
	/**
	 * Work queued by preSolve and run after world.step, when bodies may be changed again.
	 */
	private ArrayList<Runnable> tobeRun = new ArrayList<Runnable>();
	private LinkedList<StickInfo> tobeStick = new LinkedList<StickInfo>();
	private ArrayList<FloatingText> floatingTexts = new ArrayList<GameScene.FloatingText>();

	private float minigameDuration = Global.MINIGAME_DURATION;
	private float minigameCurrentTime = minigameDuration;
	private int shootMode;
	private int score = 0;
	/**
	 * Lags behind score and is moved toward it by updateHUD.
	 */
	private int scoreDisplay = score;

	private Stage stage;

	private SimpleButton pauseButton;

	public MinigameScene() {
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		camera.position.set(0, 0, 0);

		batch = Global.batch;

		worldCamera = new OrthographicCamera(Global.B2D_CAMERA_WIDTH, Global.B2D_CAMERA_HEIGHT);
		worldCamera.position.set(0, 0, 0);

		b2dRenderer = new Box2DDebugRenderer();

		world = new World(new Vector2(0, -10), true);
		stepTimes = 0;
		world.setContactListener(new ContactListener() {
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				Body arrowB = contact.getFixtureA().getBody();
				Body otherB = contact.getFixtureB().getBody();
				// Fixture A is tried first as the arrow. If it is not an arrow, B is tried and the
				// roles swap; if neither is an arrow, the contact is ignored.
				if (arrowB.getUserData() == null
						|| !(arrowB.getUserData() instanceof Arrow)) {
					if (contact.getFixtureB().getBody().getUserData() != null
							&& contact.getFixtureB().getBody().getUserData() instanceof Arrow) {
						arrowB = contact.getFixtureB().getBody();
					} else {
						arrowB = null;
					}
					otherB = contact.getFixtureA().getBody();
				}
				if (arrowB != null && contact.isTouching()) {
					final Arrow arrow = (Arrow) arrowB.getUserData();
					Object otherO = otherB.getUserData();
					// Speed of the arrow's head point; a non-fruit target needs more than 15
					// before the arrow sticks.
					float arrowForce = arrowB
							.getLinearVelocityFromWorldPoint(arrow.getWorldHeadPosition())
							.len();
					// An arrow counts as hitting with its tip only when the head's velocity points
					// within 45 degrees of the body's linear velocity; spinning or sideways hits
					// add no stick or fruit pickup. Angles either side of 0 are compared across it.
					boolean tip = Math.abs((v2tmp.set(
							arrowB.getLinearVelocityFromWorldPoint(arrow
									.getWorldHeadPosition())).angle()
							- arrowB.getLinearVelocity().angle() + 540) % 360 - 180) < 45;
					// Example: a head angle of 350 and a body angle of 10 give |(880 % 360) - 180|
					// = 20, which is under 45, so the hit counts as a tip hit.
					if (tip) {
						if (otherO instanceof Fruit) {
							final Fruit fruit = (Fruit) otherO;
							tobeRun.add(new Runnable() {
								@Override
								public void run() {
									// Checked again at run time because several contacts in one
									// step can queue work for the same fruit or arrow.
									if (!fruit.isSticked() && !arrow.isSticked()) {
										fruit.stick(arrow);

										addFloatingCombo(arrow.addCarry(), arrow
												.getBody().getPosition());
									}
								}
							});
						} else if (otherO instanceof BowAppearance) {
							BowAppearance ba = (BowAppearance) otherO;
							// The getted flag keeps repeated contacts from applying the pickup
							// twice. The contact is disabled either way, so the arrow passes
							// through.
							if (!ba.isGetted()) {
								ba.setGetted();
								int newAppearanceIndex = ba.getBowAppearanceIndex();
								bow.changeBowAppearance(newAppearanceIndex);
								Config.saveBowAppearanceIndex(newAppearanceIndex);
								ba.vanish();
							}
							contact.setEnabled(false);
						} else if (arrowForce > 15) {
							// The other body's user data must be an Ubject here. The arrow is
							// marked as stuck at once, so a second contact in the same step cannot
							// queue another weld.
							if (((Ubject) otherO).getDetails().canStickIn && !arrow.isSticked()) {
								arrow.setSticked(true);
								tobeStick.add(new StickInfo(arrowB, otherB));
								arrow.animationStick();
								// Stopping the arrow and disabling the contact keep it from
								// bouncing off before the weld is created after the step.
								arrowB.setLinearVelocity(Vector2.Zero);
								arrowB.setAngularVelocity(0);
								contact.setEnabled(false);
							}
						}
					}
				}
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
				// nothing
			}

			@Override
			public void endContact(Contact contact) {
				// nothing
			}

			@Override
			public void beginContact(Contact contact) {
				// nothing
			}
		});

		visualManager = new VisualMananger();

		shootMode = Config.getShootMode();

		createWorld();

		this.stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		// The stage is registered for input so that the pause button receives touches.
		this.addInputProcessor(stage);

		this.pauseButton = new SimpleButton(ResourceManager.pauseButton, 40, 35, new Runnable() {
			@Override
			public void run() {
				pause();
			}
		});
		this.stage.addActor(this.pauseButton);
	}

	@Override
	public void dispose() {
		this.stage.dispose();
		this.b2dRenderer.dispose();
		this.world.dispose();
		super.dispose();
	}

	@Override
	public boolean back() {
		// A PauseScene is opened only when no child scene is showing, so repeated back presses do
		// not stack pauses. It returns true to consume the event.
		if (getChildScene() == null) {
			Director.setChildScene(this, new PauseScene());
		}
		return true;
	}

	@Override
	public boolean pause() {
		back();
		return true;
	}

	@Override
	public void show() {
		Global.platformSpecific.hideAds();
		AudioManager.setMusic(ResourceManager.gameMusic[0]);

		// The reminder scene is shown once; the global flag is cleared before it opens.
		if (Global.isNeedShootRemind) {
			Global.isNeedShootRemind = false;
			Director.setChildScene(this, new ShootRemindScene());
		}
	}

	@Override
	public void update(float dt) {
		float step = 0.015f;
		float frames = 2;

		stepTimes += dt;

		// A tick runs only once accumulated dt reaches 0.015, and any leftover time is discarded.
		// Each tick still advances the game by step * frames = 0.03, so at 60 fps (dt ≈ 0.0167)
		// every frame ticks.
		if (stepTimes >= step) {
			stepTimes = 0;
		}

		if (stepTimes == 0) {
			updateHUD(step * frames);

			Iterator<FloatingText> it = floatingTexts.iterator();
			while (it.hasNext()) {
				FloatingText ft = it.next();
				if (!ft.isDone()) {
					ft.update(step * frames);
				} else {
					it.remove();
				}
			}

			// The countdown drops before the check, so the tick that crosses zero does not step
			// the world and ends the game instead.
			minigameCurrentTime -= step * frames;

			if (minigameCurrentTime > 0) {
				world.step(step * frames, 10, 10);

				// The queued runnables must run after world.step, since preSolve fills tobeRun
				// during the step.
				doThrow();

				for (Runnable r : tobeRun) {
					r.run();
				}
				tobeRun.clear();

				// Update

				Iterator<Ubject> uit = visualManager.getAllInOrder().iterator();
				while (uit.hasNext()) {
					Ubject u = uit.next();
					// An ubject flagged for removal still gets one last update before it is
					// dropped through the iterator.
					if (u.isNeedRemove()) {
						u.update(step * frames);
						uit.remove();
					} else {
						u.update(step * frames);
					}
				}

				// Each stuck arrow is welded to its target at the arrow's head and drawn behind
				// the target. It scores only if it carries at least one fruit, and it is destroyed
				// after ARROW_WAIT_DESTROY_TIME.
				for (StickInfo si : tobeStick) {
					Arrow arrow = (Arrow) si.arrowB.getUserData();
					visualManager.moveToBehind(arrow, (Ubject) si.otherB.getUserData());
					Vector2 worldCoordsAnchorPoint = arrow.getWorldHeadPosition();
					WeldJointDef weldJointDef = new WeldJointDef();
					weldJointDef.bodyA = si.otherB;
					weldJointDef.bodyB = si.arrowB;
					weldJointDef.initialize(si.otherB, si.arrowB, worldCoordsAnchorPoint);
					world.createJoint(weldJointDef);

					if (arrow.getNumCarry() > 0) {
						addFloatingScore(Global.MINIGAME_STICK_SCORE, arrow.getWorldTailPosition());
					}

					arrow.delayDestroy(ARROW_WAIT_DESTROY_TIME);
				}
				tobeStick.clear();

				Iterator<Fruit> fit = fruits.iterator();
				while (fit.hasNext()) {
					Fruit f = fit.next();

					Vector2 p = f.getBody().getPosition();
					// Example: a fruit at x = 25 that falls below -25 adds its score, with the
					// text shown 8 units higher; one at x = 10 is removed without scoring.
					if (p.y < BOTTOM_Y) {
						if (p.x > SCORE_AREA_START_X) {
							addFloatingScore(f.getScore(), p.add(0, 8));
						}
						f.destroy();
						fit.remove();
					}
				}
			} else {
				// Clamped so that the HUD shows 0 rather than a negative time.
				minigameCurrentTime = 0;
				endMinigame();
			}

			// The stage keeps acting after the game ends, so the pause button stays responsive.
			this.stage.act(step * frames);
		}
	}

	@Override
	public void render() {
		camera.update();

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// The background fills the viewport around the camera centre. The HUD below is placed at
		// fixed offsets from that centre.
		batch.draw(ResourceManager.gameBackgrounds[0], -camera.viewportWidth / 2
				+ camera.position.x, -camera.viewportHeight / 2 + camera.position.y,
				camera.viewportWidth / 2, camera.viewportHeight / 2, camera.viewportWidth,
				camera.viewportHeight, 1, 1, 0);

		visualManager.draw(batch);

		bow.drawTop(batch);

		for (FloatingText ft : floatingTexts) {
			ft.draw(batch);
		}

		v2tmp.set(camera.position.x, camera.position.y);
		Helper.drawR(batch, ResourceManager.minigameUI, -320 + v2tmp.x, 300 + v2tmp.y);
		Helper.drawR(batch, ResourceManager.timeUI, -10 + v2tmp.x, 300 + v2tmp.y);
		// The remaining time is truncated, so 4.9 seconds shows as 4.
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				String.valueOf((int) minigameCurrentTime), Helper.TextAlign.LEFT,
				Helper.getColor(0.2f, 0.4f, 0.9f), -20 + v2tmp.x, 320 + v2tmp.y);
		Helper.drawR(batch, ResourceManager.scoreUI, 300 + v2tmp.x, 300 + v2tmp.y);
		Helper.drawTextR(batch, ResourceManager.fontWhite30, String.valueOf(scoreDisplay),
				Helper.TextAlign.LEFT, 260 + v2tmp.x, 323 + v2tmp.y);

		batch.end();
		// The physics camera follows the UI camera scaled by B2R. Debug shapes are drawn only
		// while the MENU key is held.
		worldCamera.position.set(camera.position.cpy().div(Global.B2R));
		worldCamera.update();

		if (Gdx.input.isKeyPressed(Keys.MENU)) {
			b2dRenderer.render(world, worldCamera.combined);
		}

		this.stage.draw();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Screen coordinates are unprojected into world units and rounded to three decimals before
		// the shared world handler runs.
		worldCamera.unproject(v3tmp.set(x, y, 0));
		v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
		v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);
		touchDownWorld(v2tmp.set(v3tmp.x, v3tmp.y));

		return super.touchDown(x, y, pointer, button);
	}

	public void touchDownWorld(Vector2 p) {
		// canFire compares the remaining time with the full duration.
		if (!readyToFire && canFire()) {
			mouseDownPosition.set(p);
			bow.readyToFire();
			readyToFire = true;
			if (shootMode == 0) {
				// do nothing
			} else if (shootMode == 1) {
				// In shoot mode 1 the aim is taken from the bow's position. Power is 0.15 times
				// the distance, so a touch 10 units away gives 1.5, and the angle is the
				// bow-to-touch direction plus C.PI.
				Vector2 bp = bow.getBody().getPosition();
				float bx = bp.x;
				float by = bp.y;
				bow.adjustFire(
						new Vector2(mouseDownPosition.x - bx, mouseDownPosition.y - by).mul(
								0.15f).len(), (float) Math.atan2(mouseDownPosition.y - by,
								mouseDownPosition.x - bx) + C.PI);
			}
		}
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		worldCamera.unproject(v3tmp.set(x, y, 0));
		v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
		v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);
		touchDraggedWorld(v2tmp.set(v3tmp.x, v3tmp.y));

		return super.touchDragged(x, y, pointer);
	}

	public void touchDraggedWorld(Vector2 p) {
		if (readyToFire) {
			if (shootMode == 0) {
				float ox = mouseDownPosition.x;
				float oy = mouseDownPosition.y;
				// In shoot mode 0 the aim is the drag vector from where the touch began, times
				// 0.15. It is multiplied by 4 when the drag started on the bow, so a 10-unit drag
				// gives 6 instead of 1.5.
				bow.adjustFire(
						(bow.containsTouch(mouseDownPosition) ? 4 : 1)
								* new Vector2(p.x - ox, p.y - oy).mul(0.15f).len(),
						(float) Math.atan2(p.y - oy, p.x - ox));
			} else if (shootMode == 1) {
				Vector2 bp = bow.getBody().getPosition();
				float bx = bp.x;
				float by = bp.y;
				bow.adjustFire(new Vector2(p.x - bx, p.y - by).mul(0.15f).len(),
						(float) Math.atan2(p.y - by, p.x - bx) + C.PI);
			}
		}
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		worldCamera.unproject(v3tmp.set(x, y, 0));
		v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
		v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);
		touchUpWorld(v2tmp.set(v3tmp.x, v3tmp.y));

		return super.touchUp(x, y, pointer, button);
	}

	public void touchUpWorld(Vector2 p) {
		if (readyToFire) {
			if (shootMode == 0) {
				float ox = mouseDownPosition.x;
				float oy = mouseDownPosition.y;
				bow.adjustFire(
						(bow.containsTouch(mouseDownPosition) ? 4 : 1)
								* new Vector2(p.x - ox, p.y - oy).mul(0.15f).len(),
						(float) Math.atan2(p.y - oy, p.x - ox));
			} else if (shootMode == 1) {
				Vector2 bp = bow.getBody().getPosition();
				float bx = bp.x;
				float by = bp.y;
				bow.adjustFire(new Vector2(p.x - bx, p.y - by).mul(0.15f).len(),
						(float) Math.atan2(p.y - by, p.x - bx) + C.PI);
			}
			// The aim is set from the release point before firing, and every shot costs 50 points.
			bow.fire();
			readyToFire = false;

			addFloatingScore(-50, bow.getBody().getPosition());
		}
	}

	/**
	 * Reused for several objects, and fields left unset keep their last value. For example, the
	 * first column inherits specificKind 0 from the platforms.
	 */
	UbjectDef udef = new UbjectDef();

	private void createWorld() {
		udef.type = UbjectType.BOTTOM_0;
		udef.specificKind = 0;
		udef.x = 0;
		udef.y = -45;
		new Bottom(udef, visualManager, world);

		UbjectDef innerTextDef = new UbjectDef();
		innerTextDef.type = UbjectType.INNER_TEXT_0;
		innerTextDef.properties = UbjectType.INNER_TEXT_0.getProperties();
		// Colour settings accumulate across the four texts: the first two have red and green
		// zeroed, and the last two end with red 1 and green and blue 0.
		innerTextDef.properties.get("color_r").set(0);
		innerTextDef.properties.get("color_g").set(0);
		innerTextDef.x = -22;
		innerTextDef.y = 0;
		innerTextDef.properties.get("scale").set(0.6f);
		innerTextDef.properties.get("text").set("Try to make fruits");
		new InnerText(innerTextDef, visualManager, world);
		innerTextDef.x = -22;
		innerTextDef.y = -2;
		innerTextDef.properties.get("scale").set(0.6f);
		innerTextDef.properties.get("text").set("fall to Scoring Area");
		new InnerText(innerTextDef, visualManager, world);
		innerTextDef.properties.get("color_b").set(0);
		innerTextDef.properties.get("color_g").set(0);
		innerTextDef.properties.get("color_r").set(1);
		innerTextDef.x = 25.5f;
		innerTextDef.y = -19;
		innerTextDef.properties.get("scale").set(0.6f);
		innerTextDef.properties.get("text").set("Scoring");
		new InnerText(innerTextDef, visualManager, world);
		innerTextDef.x = 25.5f;
		innerTextDef.y = -21;
		innerTextDef.properties.get("scale").set(0.6f);
		innerTextDef.properties.get("text").set("Area");
		new InnerText(innerTextDef, visualManager, world);

		udef.type = UbjectType.PLATFORM_0;
		udef.specificKind = 0;
		udef.x = -25;
		udef.y = -20;
		new Platform(udef, visualManager, world);
		udef.x = 36;
		udef.y = -20;
		new Platform(udef, visualManager, world);

		UbjectDef rockDef = new UbjectDef();
		rockDef.type = UbjectType.ROCK_0;
		rockDef.specificKind = 0;
		rockDef.properties = UbjectType.ROCK_0.getProperties();
		rockDef.properties.put("n_columns", new Any("1"));
		rockDef.properties.put("n_rows", new Any("3"));
		rockDef.x = 20;
		rockDef.y = -16;
		new Rock(rockDef, visualManager, world);

		udef.type = UbjectType.COLUMN_0;
		udef.x = 30;
		udef.y = -10;
		new Column(udef, visualManager, world);
		udef.specificKind = 1;
		udef.x = 30.1f;
		udef.y = 3;
		new Column(udef, visualManager, world);
		udef.specificKind = 1;
		udef.x = 30.1f;
		udef.y = 16;
		new Column(udef, visualManager, world);

		// The bow is moved to the top of the draw order so that it draws over the scenery.
		bow = new Bow(visualManager, world, 1, -20, -10, true, 0, 0, 0, 0, 0,
				0);
		visualManager.moveToTop(bow);
	}

	private void endMinigame() {
		// The displayed score is snapped to the real one so that the end scene and the HUD agree.
		scoreDisplay = score;

		Director.setChildScene(this, new MinigameEndScene(score));
	}

	/**
	 * Latches ensure that each whole second divisible by 3 throws only once, and that the bow
	 * appearance is thrown at most once.
	 */
	private boolean throwed = false;
	private boolean bowAppearanceThrowed = false;

	private void doThrow() {
		int time = (int) minigameCurrentTime;
		// The seconds count is truncated. At 48 one random fruit plus a burst of four is thrown,
		// and at 36 one random fruit plus a type 0 fruit. Between 1 and 0 the value is 0, which
		// also triggers the burst.
		if (!throwed && time % 3 == 0) {
			throwed = true;
			throwFruit(1, Global.random.nextFloat() * 0.5f + 1);
			if (time % 24 == 0) {
				throwFruit(1, 1.6f - 0.5f);
				throwFruit(1, 1.8f - 0.5f);
				throwFruit(1, 1.6f - 0.5f);
				throwFruit(2, 2 - 0.5f);
			} else if (time % 12 == 0) {
				throwFruit(0, Global.random.nextFloat() * 0.5f + 1);
			}
		} else if (time % 3 != 0) {
			// The latch reopens once the truncated time leaves a multiple of 3.
			throwed = false;
		}

		// The index passed in comes from Helper.getAnotherBowAppearanceIndex, based on the saved
		// appearance.
		if (!bowAppearanceThrowed && score > Global.MINIGAME_SCORE_TO_BOW_APPREARANCE) {
			bowAppearanceThrowed = true;
			udef.type = UbjectType.BOW_APPEARANCE_0;
			udef.specificKind = 0;
			udef.x = SPACE_MIDDLE_X
					+ (Global.random.nextFloat() * SPACE_WIDTH / 2 * (Global.random.nextBoolean() ? 1
							: -1));
			udef.y = BOTTOM_Y;
			BowAppearance bowAppearance = new BowAppearance(udef, visualManager, world,
					Helper.getAnotherBowAppearanceIndex(Config.getBowAppearanceIndex()));
			bowAppearance.throwUp(1);
		}
	}

	private void throwFruit(int type, float throwFactor) {
		udef.type = UbjectType.FRUIT_0;
		udef.specificKind = type;
		udef.x = SPACE_MIDDLE_X
				+ (Global.random.nextFloat() * SPACE_WIDTH / 2 * (Global.random.nextBoolean() ? 1
						: -1));
		udef.y = BOTTOM_Y;
		Fruit fruit = new Fruit(udef, visualManager, world);
		fruit.throwUp(throwFactor);
		// Tracked so that update can check when the fruit falls below BOTTOM_Y.
		fruits.add(fruit);
	}

	private boolean canFire() {
		return minigameCurrentTime <= minigameDuration;
	}

	private void updateHUD(float dt) {
		if (scoreDisplay < score) {
			// Moves 2000 * dt per tick, which is 60 at dt 0.03, and clamps so it never overshoots.
			// Example: display 0 and score 100 go to 60, then 100.
			scoreDisplay += (int) (2000 * dt);
			if (scoreDisplay > score) {
				scoreDisplay = score;
			}
		} else if (scoreDisplay > score) {
			scoreDisplay -= (int) (2000 * dt);
			if (scoreDisplay < score) {
				scoreDisplay = score;
			}
		}
	}

	private void addFloatingScore(int score_, Vector2 position) {
		// Negative values are allowed, such as the 50-point cost of a shot.
		score += score_;
		floatingTexts.add(new FloatingText(score_, position, 4));
	}

	private void addFloatingCombo(int combo, Vector2 position) {
		// Only combos of two or more score; a combo of 3 adds 3 * MINIGAME_COMBO_SCORE and rises
		// in green.
		if (combo > 1) {
			score += combo * Global.MINIGAME_COMBO_SCORE;
			FloatingText ft = new FloatingText(Helper.formatString("x%d +%d",
					combo, combo * Global.MINIGAME_COMBO_SCORE), position, 5);
			ft.velocity.set(0, 5);
			ft.font = ResourceManager.fontWhiteGradient30;
			ft.color.set(0.2f, 1, 0.2f, 1);
			floatingTexts.add(ft);
		}
	}

}
