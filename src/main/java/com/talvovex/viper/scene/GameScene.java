package com.talvovex.viper.scene;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedDrawable;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.Runnable1;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;
import com.talvovex.viper.specific.Replay;
import com.talvovex.viper.specific.Theme;
import com.talvovex.viper.specific.Tracer;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Animal;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.ArrowSpecialMaker;
import com.talvovex.viper.specific.ubjects.Balloon;
import com.talvovex.viper.specific.ubjects.Bow;
import com.talvovex.viper.specific.ubjects.Breakable;
import com.talvovex.viper.specific.ubjects.Cage;
import com.talvovex.viper.specific.ubjects.Ghost;
import com.talvovex.viper.specific.ubjects.Grass;
import com.talvovex.viper.specific.ubjects.HealthBox;
import com.talvovex.viper.specific.ubjects.Holder;
import com.talvovex.viper.specific.ubjects.ItemHelper;
import com.talvovex.viper.specific.ubjects.Light;
import com.talvovex.viper.specific.ubjects.Rope;
import com.talvovex.viper.specific.ubjects.SunMoon;
import com.talvovex.viper.specific.ubjects.TNT;
import com.talvovex.viper.specific.ubjects.Teleport;
import com.talvovex.viper.specific.ubjects.Transporter;
import com.talvovex.viper.specific.ubjects.ViceShooter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class GameScene extends ExtendedScene {

	/**
	 * One six-step cycle of earthquake offsets, advanced once per simulation step and scaled by
	 * earthQuakeForce. The same entry is pushed as a force on dynamic bodies and, negated, shakes
	 * the camera in render. With force 10 at step 3 the bodies get (-3, -2) and the camera shifts
	 * by (3, 2).
	 */
	private final static float[] EARTH_QUAKE_SHAKE_XS = { .1f, -.2f, .4f, -.3f, .7f, -1f };
	private final static float[] EARTH_QUAKE_SHAKE_YS = { .1f, -.1f, .2f, -.2f, .3f, -.3f };

	/**
	 * Pairs an arrow body with the body it struck, so that update can weld them after the step,
	 * when joints may be created.
	 */
	public static class StickInfo {
		public Body arrowB;
		public Body otherB;
		public StickInfo(Body arrow, Body other) {
			arrowB = arrow;
			otherB = other;
		}
	}
	private Bow bow;
	/**
	 * Scratch vectors shared by the contact listener, input handling and rendering; whatever one
	 * user stores in them is overwritten by the next.
	 */
	private final Vector2 v2tmp = new Vector2(0, 0);
	private final Vector3 v3tmp = new Vector3(0, 0, 0);
	/**
	 * Every cage created in createWorld; a HealthBox hit heals each of them.
	 */
	private ArrayList<Cage> listCages = new ArrayList<Cage>();
	private Vector2 mouseDownPosition = new Vector2(0, 0);
	private boolean readyToFire = false;
	/**
	 * Work queued from contact callbacks and run once after world.step, because Box2D does not
	 * allow bodies or joints to be changed while it is stepping.
	 */
	private ArrayList<Runnable> tobeRun = new ArrayList<Runnable>();
	/**
	 * Bodies to destroy after the step; because this is a set, a body queued by several contacts
	 * in one step is destroyed once.
	 */
	private HashSet<Body> tobeDestroy = new HashSet<Body>();
	/**
	 * Main rope joints already destroyed. Checking this set keeps a cut rope from unlocking its
	 * cage twice and keeps later contacts with its segments from counting as new cuts.
	 */
	private HashSet<Joint> destroyedJoints = new HashSet<Joint>();
	/**
	 * Main joints whose segment joints were already handled in the current destroy pass; cleared
	 * at the start of each pass.
	 */
	private ArrayList<Joint> ropeMainJoint = new ArrayList<Joint>();
	private LinkedList<StickInfo> tobeStick = new LinkedList<StickInfo>();
	/**
	 * Score and combo popups, advanced in update and drawn in render.
	 */
	private ArrayList<FloatingText> floatingTexts = new ArrayList<FloatingText>();

	/**
	 * A short-lived text popup that drifts upward, sways sideways and fades out over its duration.
	 */
	public static class FloatingText {
		public String text;
		public Vector2 currentPosition;
		public float duration;
		public float currentTime;
		public BitmapFont font;
		public Color color;
		public Helper.TextAlign textAlign;
		public Vector2 velocity;
		private float ratio;
		private int xDirection;
		/**
		 * Starts white and centered, moving up at 4 units per second with no sideways speed.
		 */
		public FloatingText(String text_, Vector2 position, float duration_) {
			text = text_;
			currentPosition = new Vector2(position);
			duration = duration_;
			currentTime = 0;
			font = ResourceManager.fontWhite30;
			color = new Color(Color.WHITE);
			textAlign = Helper.TextAlign.CENTER;
			velocity = new Vector2(0, 4);
			ratio = 0;
			xDirection = 1;
		}
		/**
		 * Formats a signed score: 25 becomes "+25" and -10 becomes "-10", and negative scores are
		 * tinted red.
		 */
		public FloatingText(int score, Vector2 position, float duration_) {
			this(score >= 0 ? Helper.formatString("+%d", score) : Helper
					.formatString("-%d", score * (-1)), position, duration_);
			if (score < 0) {
				color.r = 1;
				color.g = .2f;
				color.b = .2f;
			}
		}
		/**
		 * Advances time and clamps it to duration, so ratio reaches exactly 1 and isDone can
		 * compare with ==. Sideways speed changes by 15 per second in xDirection and reverses once
		 * it passes 7 either way; starting from 0 it passes 7 after about 0.47 s and then swings
		 * back. With a duration of 0 nothing advances and the text never finishes.
		 */
		public void update(float dt) {
			if (currentTime < duration) {
				currentTime += dt;
				if (currentTime > duration) {
					currentTime = duration;
				}
				ratio = currentTime / duration;
				velocity.x += 15 * dt * xDirection;
				if (velocity.x > 7 || velocity.x < -7f) {
					xDirection *= -1;
				}
				currentPosition.add(velocity.x * dt, velocity.y * dt);
			}
		}
		public void draw(SpriteBatch batch) {
			if (font != null) {
				// Opacity falls linearly with progress; halfway through, alpha is 0.5.
				color.a = 1 - ratio;
				Helper.drawTextW(batch, font, text, textAlign, color,
						currentPosition.x, currentPosition.y);
			}
		}
		/**
		 * True only after update has clamped currentTime to duration.
		 */
		public boolean isDone() {
			return ratio == 1;
		}
	}

	private LevelDef levelDef;

	// zoom factor
	private float zoomFactor;

	// is follow arrow, the camera will be followed arrow
	private boolean isFollowArrow;

	// is earth quake
	private boolean isEarthQuake;
	/**
	 * earthQuakeForce scales the shake table. earthQuakeCameraDeltaPosition holds the current
	 * force during update and the camera offset afterwards. earthQuakeVibrateTime counts down
	 * between vibrations, and earthQuakeStep indexes the tables.
	 */
	private float earthQuakeForce;
	private Vector2 earthQuakeCameraDeltaPosition;
	private float earthQuakeVibrateTime;
	private int earthQuakeStep;

	// wind
	private float windChangeSpeed;
	/**
	 * isWind is set when windChangeSpeed is nonzero; wind is the current horizontal gravity and
	 * bounces between windMin and windMax.
	 */
	private boolean isWind;
	private float wind;
	private float windMax;
	private float windMin;

	// lights
	private boolean isLights;

	// initial the position of the camera in the world coordinates
	// It is important here we keep units of the world coordinates which will be
	// 1, 13, 14 ... instead of 15, 195, 210
	private Vector2 initWorldCameraPosition;

	// shoot mode
	private int shootMode;

	/**
	 * Sum of getMaximumScore over all cages, used to derive star thresholds the level leaves
	 * undefined.
	 */
	private int maximumCagesScore;

	// arrow is just fired
	private Arrow currentArrow;

	// number cuts with single arrow
	private int currentArrowNumRopesCutted;

	// level scene theme
	private Theme theme;

	/**
	 * totalArrows grows when an arrow ItemHelper is collected, and canFire compares it with
	 * numUsedArrow. The level is won when numUnlockedCage reaches totalCage.
	 */
	private int totalArrows;
	private int numUsedArrow;
	private int totalCage;
	private int numUnlockedCage;
	private LevelFailScene.FailReason failReason;
	private int score;
	/**
	 * scoreDisplay trails score in updateHUD so the HUD counts up.
	 */
	private int scoreDisplay;
	private float waitToDoTime;
	private Runnable waitToDo;
	private Replay.ReplayType replayType;
	private Replay replay;
	/**
	 * Seconds to wait after a replay ends with cages still locked before SorryScene is shown; -1
	 * marks that this has already happened.
	 */
	private float replayWaitTimeAfterFinish;
	/**
	 * Set by SorryScene's callback; show then restarts the level as a normal game.
	 */
	private boolean replayWrongRestartGameRequest;

	private AllAboutYouManager.LevelAchievement levelAchievement;

	private Camera camera;
	private SpriteBatch batch;
	private Camera worldCamera;
	private Box2DDebugRenderer b2dRenderer;
	private World world;
	/**
	 * Frame time accumulated toward the next fixed step.
	 */
	private float stepTimes;
	private RayHandler lightRayHandler;
	/**
	 * waitInitCamera holds the opening camera for a number of seconds in follow mode, is -1 while
	 * the camera eases home, and is then 0. waitBeforeMoveCamera counts the seconds since the
	 * followed arrow was lost.
	 */
	private float waitInitCamera;
	private float waitBeforeMoveCamera;
	private VisualMananger visualManager;
	private Tracer tracer;
	private Stage stage;
	private SimpleButton pauseButton;
	private SimpleButton hintButton;

	public GameScene(LevelDef levelDef_) {
		this(levelDef_, null, null);
	}

	/**
	 * When replayData is null, the guide file guides/<index> is loaded if it exists and its shoot
	 * mode overrides the player's; the type then becomes GUIDE whatever was passed. Otherwise the
	 * given data and its shoot mode are used. The cameras, the world, the optional lights, the
	 * contact listener, the level objects, the star thresholds and the HUD stage are then set up
	 * in that order.
	 */
	public GameScene(LevelDef levelDef_, Replay.ReplayData replayData,
			Replay.ReplayType replayType_) {
		this.levelDef = levelDef_;

		zoomFactor = levelDef.getZoomFactor();

		isFollowArrow = levelDef.isFollowArrow();

		isEarthQuake = levelDef.isEarthQuake();
		earthQuakeForce = levelDef.getEarthQuakeForce();
		earthQuakeCameraDeltaPosition = new Vector2(0, 0);
		earthQuakeVibrateTime = 0;
		earthQuakeStep = 0;

		windChangeSpeed = levelDef.getWindChangeSpeed();
		isWind = windChangeSpeed != 0;
		wind = 0;
		windMax = levelDef.getWindMax();
		windMin = levelDef.getWindMin();

		isLights = levelDef.isLightEnable();

		initWorldCameraPosition = new Vector2(levelDef.getInitCameraX(),
				levelDef.getInitCameraY());

		shootMode = Config.getShootMode();

		maximumCagesScore = 0;

		currentArrow = null;
		currentArrowNumRopesCutted = 0;

		theme = levelDef.getTheme();

		// For example, 3 level arrows with a factor of 2 give 6 shots.
		totalArrows = levelDef.getNumberArrows() * Config.getFactorNumArrows();

		numUsedArrow = 0;

		// Replaced by the real cage count in createWorld.
		totalCage = Integer.MAX_VALUE;

		numUnlockedCage = 0;

		// Default fail reason; onCageDie switches it to OUT_OF_TIME.
		failReason = LevelFailScene.FailReason.OUT_OF_ARROW;

		score = 0;
		scoreDisplay = score;

		waitToDoTime = 0;
		waitToDo = null;

		replayType = replayType_;
		if (replayData == null) {
			FileHandle guideFileHandle = Gdx.files.internal(String.format(
					"guides/%d", levelDef.index));
			if (guideFileHandle.exists()) {
				replay = new Replay(this, (Replay.ReplayData) Helper.loadJsonObject(guideFileHandle,
						Replay.ReplayData.class, false));
				shootMode = replay.getReplayData().shootMode;
			} else {
				replay = new Replay(this, null);
				replay.getReplayData().shootMode = shootMode;
			}
			replayType = Replay.ReplayType.GUIDE;
		} else {
			replay = new Replay(this, replayData);
			shootMode = replay.getReplayData().shootMode;
		}
		replayWaitTimeAfterFinish = 2;
		replayWrongRestartGameRequest = false;

		levelAchievement = new AllAboutYouManager.LevelAchievement();

		// Render camera in screen units, enlarged by the zoom factor, so zoom 2 covers twice the
		// width and height. In follow mode it starts at initWorldCameraPosition converted by
		// Global.B2R; otherwise it starts at the origin.
		this.camera = new OrthographicCamera(
				Global.WIDTH * levelDef.getZoomFactor(),
				Global.HEIGHT * levelDef.getZoomFactor());

		if (isFollowArrow) {
			this.camera.position.set(initWorldCameraPosition.x
					* Global.B2R, initWorldCameraPosition.y
					* Global.B2R, 0);
		} else {
			this.camera.position.set(0, 0, 0);
		}

		this.batch = Global.batch;

		// Camera in Box2D units, used to unproject touches, place the lights and draw the debug
		// view; render copies the render camera's position into it each frame.
		this.worldCamera = new OrthographicCamera(Global.B2D_CAMERA_WIDTH
				* levelDef.getZoomFactor(), Global.B2D_CAMERA_HEIGHT
				* levelDef.getZoomFactor());

		this.worldCamera.position.set(0, 0, 0);

		this.b2dRenderer = new Box2DDebugRenderer();

		// Gravity starts with no horizontal part, and the wind later overwrites x. A gravity
		// factor of 1.5 gives y = -15.
		this.world = new World(new Vector2(wind, -10 * levelDef.getGravityFactor()), true);

		stepTimes = 0;

		isLights = levelDef.isLightEnable();
		// The lights are built on this world. The ambient light is first set to 0 and then to the
		// level's color, and render refreshes the matrix from worldCamera every frame.
		if (isLights) {
			RayHandler.setColorPrecisionMediump();
			RayHandler.setGammaCorrection(true);
			this.lightRayHandler = new RayHandler(world);
			this.lightRayHandler.setAmbientLight(0.0f);
			this.lightRayHandler.setCulling(true);
			camera.update(true);
			this.lightRayHandler.setCombinedMatrix(worldCamera.combined,
					worldCamera.position.x, worldCamera.position.y,
					worldCamera.viewportWidth, worldCamera.viewportHeight);
			this.lightRayHandler.setAmbientLight(levelDef.getLightAmbientColor());
		} else {
			this.lightRayHandler = null;
		}

		// In follow mode the opening view is held for 1.5 seconds before it eases back.
		waitInitCamera = isFollowArrow ? 1.5f : 0;
		waitBeforeMoveCamera = 0;

		visualManager = new VisualMananger();

		tracer = new Tracer();

		world.setContactListener(new ContactListener() {

			// Finds the arrow fixture: A if its body's user data is an Arrow, otherwise B;
			// contacts with no arrow are ignored, and if both are arrows A counts as the arrow.
			// Rope contacts are disabled unless a slow tip hit re-enables them. Other tip hits
			// break, explode, stick or burn, with each change queued for after the step.
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				Body arrowB = contact.getFixtureA().getBody();
				Body otherB = contact.getFixtureB().getBody();
				if (arrowB.getUserData() == null || !(arrowB.getUserData() instanceof Arrow)) {
					if (contact.getFixtureB().getBody().getUserData() != null &&
							contact.getFixtureB().getBody().getUserData() instanceof Arrow) {
						arrowB = contact.getFixtureB().getBody();
					} else {
						arrowB = null;
					}
					otherB = contact.getFixtureA().getBody();
				}
				if (arrowB == null) return;

				// here we should be sure and not care about which body is arrow
				// and not
				if (contact.isTouching()) {
					final Arrow arrow = (Arrow) arrowB.getUserData();
					final Object otherO = otherB.getUserData();

					// Speed of the arrow's head point, which decides between cut, stick and
					// bounce.
					final float arrowForce = arrowB.getLinearVelocityFromWorldPoint(arrow.getWorldHeadPosition()).len();

					// The contact counts as a hit with the tip when the velocity at the head
					// points within 45 degrees of the body's linear velocity, either side of 0.
					boolean tip = Math.abs((
							v2tmp.set(arrowB.getLinearVelocityFromWorldPoint(
									arrow.getWorldHeadPosition())).angle()
									- arrowB.getLinearVelocity().angle() + 540) % 360 - 180) < 45f;

					// Segments of one rope share mainJoint, and arrow.cuttedMainJoint stops one
					// arrow from cutting the same rope again. A tip at speed 5 or more passes
					// through and queues the segment for destruction. A slower tip hit re-enables
					// the contact so the arrow bounces off, and any other rope contact passes
					// through. At exactly 5 the cut is tested first.
					if (otherB.getUserData() != null
							&& otherB.getUserData() instanceof Rope) {
						Rope ropeData = (Rope) otherB.getUserData();
						contact.setEnabled(false);
						if (tip && arrowForce >= 5 && ropeData.mainJoint != arrow.cuttedMainJoint
								&& !arrow.isSticked()
								&& !destroyedJoints.contains(ropeData.mainJoint)) {
							arrow.cuttedMainJoint = ropeData.mainJoint;
							tobeDestroy.add(otherB);
						} else {
							if (tip && arrowForce <= 5) {
								contact.setEnabled(true);
							}
						}
					} else if (tip) {
						// Tip hits on anything other than a rope; the order of these branches
						// decides which effect wins when several apply. A fire arrow explodes TNT
						// and is destroyed itself.
						if (otherO instanceof TNT
								&& arrow.getArrowSpecial() == Arrow.ArrowSpecial.FIRE) {
							final TNT tnt  = (TNT) otherO;
							tobeRun.add(new Runnable() {
								@Override
								public void run() {
									tnt.explode();
								}
							});
							tobeDestroy.add(arrowB);
							contact.setEnabled(false);
						} else if (otherO instanceof Breakable) {
							// A Breakable lets the arrow pass through but halves its speed.
							final Breakable breakable = (Breakable) otherO;
							tobeRun.add(new Runnable() {
								@Override
								public void run() {
									breakable.breakIt();
								}
							});
							contact.setEnabled(false);
							arrowB.setLinearVelocity(v2tmp.set(arrowB.getLinearVelocity()).mul(.5f));
						}
						else if (
								arrowForce > 15
								&& ((Ubject) otherO).getDetails().canStickIn
								&& !arrow.isSticked()) {
							// Sticking needs a speed above 15 and an object that allows it. The
							// arrow is marked sticked at once so later contacts in the same step
							// don't queue it twice, and the weld is made in update. On Grass the
							// arrow keeps moving, and a fire arrow also sets the grass burning.
							arrow.setSticked(true);
							tobeStick.add(new StickInfo(arrowB, otherB));
							if (!(otherO instanceof Grass)) {
								arrow.animationStick();
								arrowB.setLinearVelocity(Vector2.Zero);
								arrowB.setAngularVelocity(0);
							}
							contact.setEnabled(false);
							if (otherO instanceof Grass && 
								arrow.getArrowSpecial() == Arrow.ArrowSpecial.FIRE) {
								final Grass grass = (Grass) otherO;
								tobeRun.add(new Runnable() {
									@Override
									public void run() {
										grass.burn(lightRayHandler);
									}
								});
							}
						} else if (
							arrowB.getLinearVelocity().len() > 10 && 
							!((Ubject) otherO).getDetails().canStickIn &&
							oldManifold.getPointCount() == 0) {
							// A fast hit on an object that doesn't allow sticking plays a sound
							// only on the first touching step, when the previous manifold had no
							// points.
							AudioManager.playSound(ResourceManager.nonStickSound);
						} else if (
							otherO instanceof Grass && 
							arrow.getArrowSpecial() == Arrow.ArrowSpecial.FIRE) {
							// A fire tip that matched none of the cases above still burns grass.
							final Grass grass = (Grass) otherO;
							tobeRun.add(new Runnable() {
								@Override
								public void run() {
									grass.burn(lightRayHandler);
								}
							});
						}
					}
				}
			}

			// Passes the first normal impulse of every contact to breakIt on each Breakable
			// involved; contacts between any bodies count, not only arrows.
			@Override
			public void postSolve(Contact contact, final ContactImpulse impulse) {
				Body a = contact.getFixtureA().getBody();
				Body b = contact.getFixtureB().getBody();
				Object aO = a.getUserData();
				Object bO = b.getUserData();
				if (aO instanceof Breakable) {
					((Breakable) aO).breakIt(impulse.getNormalImpulses()[0]);
				}
				if (bO instanceof Breakable) {
					((Breakable) bO).breakIt(impulse.getNormalImpulses()[0]);
				}
			}

			@Override
			public void endContact(Contact contact) {
				// NOTHING
			}

			// Uses the same arrow detection as preSolve, but only the body the Arrow reports as
			// its own triggers items. Each item's effect is queued in tobeRun, because moving the
			// bow, creating arrows or removing items cannot happen while the world steps.
			@Override
			public void beginContact(Contact contact) {
				Body aB = contact.getFixtureA().getBody();
				Body bB = contact.getFixtureB().getBody();
				Body arrowB = aB;
				Body otherB = bB;
				if (arrowB.getUserData() == null || 
						!(arrowB.getUserData() instanceof Arrow)) {
					if (bB.getUserData() != null && 
						bB.getUserData() instanceof Arrow) {
						arrowB = bB;
					} else {
						arrowB = null;
					}
					otherB = aB;
				}
				if (arrowB != null && arrowB == ((Arrow) arrowB.getUserData()).getBody()) {
					Object otherO = otherB.getUserData();
					// A Teleport moves the bow to the teleport body's position and keeps its
					// angle. The bow becomes dynamic or a stopped kinematic body, as the teleport
					// says, and the arrow is consumed.
					if (otherO instanceof Teleport) {
						final Vector2 bowPosition = otherB.getPosition();
						final Teleport teleport = (Teleport) otherB.getUserData();
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								teleport.teleport();
								bow.getBody().setTransform(bowPosition,
										bow.getBody().getAngle());
								if (teleport.isMakeBowDynamic()) {
									bow.getBody().setType(BodyDef.BodyType.DynamicBody);
								} else {
									bow.getBody().setType(BodyDef.BodyType.KinematicBody);
									bow.getBody().setLinearVelocity(Vector2.Zero);
									bow.getBody().setAngularVelocity(0);
								}
							}
						});
						tobeDestroy.add(arrowB);
					} else if (otherO instanceof Transporter) {
						final Transporter transporter = ((Transporter) otherO);
						final Body input = otherB;
						final Arrow arrow = (Arrow) arrowB.getUserData();
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								transporter.transport(input, arrow);
							}
						});
					} else if (otherO instanceof ViceShooter) {
						// The shooter fires a new arrow of the same special kind, which becomes
						// the tracked arrow; the arrow that hit it is destroyed.
						final Body viceShooterBody = otherB;
						final Arrow.ArrowSpecial arrowSpecial = ((Arrow) arrowB.getUserData()).getArrowSpecial();
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								ViceShooter v = (ViceShooter) viceShooterBody
										.getUserData();
								currentArrow = v.shoot(arrowSpecial, lightRayHandler);
							}
						});
						tobeDestroy.add(arrowB);
					} else if (otherO instanceof Balloon) {
						final Balloon balloon = (Balloon) otherO;
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								balloon.explode();
							}
						});
					} else if (otherO instanceof ArrowSpecialMaker) {
						// Gives the arrow and the bow the maker's special kind, the bow with
						// getNumArrows uses, and then removes the maker.
						final ArrowSpecialMaker specialMaker = (ArrowSpecialMaker) otherB.getUserData();
						final Arrow arrow = (Arrow) arrowB.getUserData();
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								arrow.setLightRayHandler(lightRayHandler);
								arrow.setArrowSpecial(specialMaker.getArrowSpecial());
								bow.setArrowSpecial(specialMaker.getArrowSpecial(), specialMaker.getNumArrows());
								specialMaker.vanish();
							}
						});
					} else if (otherO instanceof HealthBox) {
						// amount is read now, and the runnable heals every cage by it.
						final HealthBox healthBox = ((HealthBox) otherO);
						final float amount = healthBox.getAmount();
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								healthBox.vanish();
								for (Cage c : listCages) {
									c.health(amount);
								}
								AudioManager.playSound(ResourceManager.healthSound);
							}
						});
					} else if (otherO instanceof Ghost) {
						final Ghost ghost = (Ghost) otherO;
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								if (ghost.isPass()) {
									ghost.blur();
								}
							}
						});
					} else if (otherO instanceof ItemHelper) {
						// isGetted makes an item reached by several contacts count once; it either
						// adds arrows or adds score at the item's position.
						final ItemHelper itemHelper = (ItemHelper) otherO;
						tobeRun.add(new Runnable() {
							@Override
							public void run() {
								if (itemHelper.isGetted() == false) {
									itemHelper.setGetted();
									int amount = itemHelper.getAmount();
									if (itemHelper.isArrows()) {
										totalArrows += amount;
									} else if (itemHelper.isScore()) {
										addFloatingScore(amount,
												itemHelper.getBody()
														.getPosition());
									}
									itemHelper.vanish();
								}
							}
						});
					}
				}
			}
		});

		// Create physics objects to the world
		createWorld();

		// auto set stars if not defined
		if (levelDef.get2Stars() == 0) {
			// Missing thresholds come from the cage maximum and the level's base arrow count, not
			// from totalArrows. With maximumCagesScore 1000 and 3 arrows, two stars need 500 + 0.9
			// × ARROW_BONUS_SCORE and three stars need 800 + 1.8 × ARROW_BONUS_SCORE, truncated to
			// int.
			levelDef.tmpSet2Stars((int) (maximumCagesScore * 0.5f + levelDef
					.getNumberArrows() * Global.ARROW_BONUS_SCORE * 0.3f));
		}
		if (levelDef.get3Stars() == 0) {
			levelDef.tmpSet3Stars((int) (maximumCagesScore * 0.8f + levelDef
					.getNumberArrows() * Global.ARROW_BONUS_SCORE * 0.6f));
		}

		// stage
		stage = new Stage(Global.WIDTH,
				Global.HEIGHT, false);
		addInputProcessor(stage);
		pauseButton = new SimpleButton(ResourceManager.pauseButton, 40, 35,
				new Runnable() {
					@Override
					public void run() {
						pause();
					}
				});
		stage.addActor(pauseButton);

		// only enable hint or review hint if level is not a replay
		if (replay.isPlaying() == false) {
			// numHintsLeft is read once here, so the badge and the purchase check both use the
			// count from when the scene was created.
			final int numHintsLeft = Config.getNumHintsLeft();
			// A level not yet hinted shows the hint button with the count drawn over it; a level
			// already hinted shows the review button.
			if (AllAboutYouManager.getLevelIsHinted(levelDef.index) == false) {
				hintButton = new SimpleButton(ResourceManager.hintButton, 920,
						35, null);
				hintButton.setExtendedDrawable(
					new ExtendedDrawable() {
						@Override
						public void draw(SpriteBatch batch, float x, float y,
								float scaleX, float scaleY, float angle,
								Color color, Object data) {
							Helper.drawTextR(
									batch,
									ResourceManager.fontWhiteNoStroke30, String
											.valueOf(numHintsLeft),
									Helper.TextAlign.CENTER, Color.BLACK, x + 40
											+ (scaleX - 1) * 10, y + 71
											+ (scaleY - 1) * 20, .5f * scaleX,
											.5f * scaleY);
						}
					}, false, null);
			} else {
				hintButton = new SimpleButton(ResourceManager.hintReviewButton,
						920, 35, null);
			}
			stage.addActor(hintButton);
			final FileHandle hintDataFileHandle = Gdx.files.internal(String
					.format("hints/%d", levelDef.index));
			// Hints work only when a hint file exists for the level and it has not been marked
			// wrong; otherwise the button is greyed and made untouchable.
			if (hintDataFileHandle.exists()
					&& !Config.isLevelHintWrong(levelDef.index)) {
				// Viewing a hint costs one hint only the first time for a level, and later reviews
				// are free. It then restarts the level as a HINT replay of the file's data.
				final Runnable doHint = new Runnable() {
					@Override
					public void run() {
						if (AllAboutYouManager
								.getLevelIsHinted(levelDef.index) == false) {
							Config.consumeHint();
							Global.platformSpecific
									.showBackgroundMessage(String.format(
											"You have %d hints left.",
											Config.getNumHintsLeft()));
						}
						AllAboutYouManager.updateLevelHinted(levelDef.index);
						Director.changeScene(new GameScene(levelDef, (Replay.ReplayData) Helper
								.loadJsonObject(hintDataFileHandle,
										Replay.ReplayData.class, false),
								Replay.ReplayType.HINT));
					}
				};
				hintButton.setOnClick(new Runnable() {
					@Override
					public void run() {
						// With no hints left on a level not yet hinted, a successful ADD_HINTS
						// purchase adds 10 hints and runs the hint; a failed purchase only shows a
						// message.
						if (numHintsLeft <= 0
								&& AllAboutYouManager
										.getLevelIsHinted(levelDef.index) == false) {
							Global.platformSpecific.iapRequest(
									PlatformSpecific.IAPPack.ADD_HINTS,
									new Runnable() {
										@Override
										public void run() {
											Config.addHints(10);
											doHint.run();
										}
									}, new Runnable() {
										@Override
										public void run() {
											Global.platformSpecific
													.showBackgroundMessage("Sorry, purchase failed. Please try again later.");
										}
									});
						} else {
							doHint.run();
						}
					}
				});
			} else {
				hintButton.setColor(new Color(Helper.DISABLE_COLOR));
				hintButton.setTouchable(null);
			}
		}

		AllAboutYouManager.updateLevelMeet(levelDef.index);
		AllAboutYouManager.updateLevelAvailable(levelDef.index);
	}

	@Override
	public void dispose() {
		stage.dispose();
		if (lightRayHandler != null)
			lightRayHandler.dispose();
		b2dRenderer.dispose();
		world.dispose();
		super.dispose();
	}

	/**
	 * A restart requested through SorryScene is carried out on the next show. The shoot reminder
	 * appears once, because Global.isNeedShootRemind is cleared here. The music is picked by the
	 * level's chapter.
	 */
	@Override
	public void show() {
		if (replayWrongRestartGameRequest) {
			replayWrongRestartGameRequest = false;
			Director.changeScene(new GameScene(levelDef));
		}
		if (Global.isNeedShootRemind) {
			Global.isNeedShootRemind = false;
			Director.setChildScene(this, new ShootRemindScene());
		}
		// force hide ads
		Global.platformSpecific.hideAds();
		// setup background music
		AudioManager.setMusic(
				ResourceManager.gameMusic[LevelManager
						.getChapterOfLevel(levelDef.index)]);
	}

	/**
	 * With no child scene open, back pauses the game; with one open, it leaves to level select.
	 * The key is consumed in both cases.
	 */
	@Override
	public boolean back() {
		if (getChildScene() == null) {
			pause();
		} else {
			Director.changeScene(new LevelSeclectScene());
		}
		return true;
	}

	/**
	 * Each simulation step runs, in order: earthquake forces, wind, replay update, the
	 * replay-failure check, world.step, checkOver, the HUD, popups, queued runnables, object
	 * updates, welds, destroys, arrow tracking, the delayed job and the camera. The queues are
	 * drained after world.step because the contact listener fills them during it.
	 */
	@Override
	public void update(float dt) {
		stage.act(dt);

		// Accumulate frame time; the simulation below runs with a fixed step
		stepTimes += dt;

		// Run one simulation step once at least 15/1000 seconds have passed
		if (stepTimes >= 15f / 1000f) {
			// Resetting to 0 marks a step for the check below. At 60 frames per second (dt about
			// 0.0167) every frame steps, and at 120 every second frame does, with each step
			// advancing 0.03 seconds.
			stepTimes = 0;
		}

		// ACTUAL UPDATE (THIS IS THE MAIN PIECE OF CODE)
		if (stepTimes == 0) {
			// unit is "second"
			float stepTime = 0.03f;

			// DO EARTH SHAKE
			if (isEarthQuake) {
				// Every dynamic body except arrows gets the current shake entry as a force.
				Array<Body> bodies = new Array<Body>();
				this.world.getBodies(bodies);
				Iterator<Body> bit = bodies.iterator();

				earthQuakeStep = (earthQuakeStep + 1) % EARTH_QUAKE_SHAKE_XS.length;
				earthQuakeCameraDeltaPosition.set(EARTH_QUAKE_SHAKE_XS[earthQuakeStep], EARTH_QUAKE_SHAKE_YS[earthQuakeStep]);
				earthQuakeCameraDeltaPosition.mul(earthQuakeForce);

				while (bit.hasNext()) {
					Body b = bit.next();
					if (b.getType() == BodyDef.BodyType.DynamicBody) {
						if (!(b.getUserData() instanceof Arrow)) {
							b.applyForceToCenter(earthQuakeCameraDeltaPosition.x, earthQuakeCameraDeltaPosition.y, true);
						}
					}
				}

				// Vibration restarts whenever the countdown is at 0, and only if it is enabled in
				// Config. Each vibration lasts 1000 ms, followed by about 50 steps (1.5 s at 0.03
				// s per step) before the next one.
				if (earthQuakeVibrateTime == 0) {
					earthQuakeVibrateTime = 1.5f;
					if (Config.getIsVibration()) {
						Gdx.input.vibrate(1000);
					}
				} else {
					earthQuakeVibrateTime -= stepTime;
					if (earthQuakeVibrateTime < 0) {
						earthQuakeVibrateTime = 0;
					}
				}
			}

			// CHANGE WIND
			if (isWind) {
				// Wind moves linearly and reverses at its limits. With limits -2 and 2 and speed
				// 1, it gains 0.03 per step, is clamped at 2 once it goes past, and then falls at
				// the same rate; only gravity x changes.
				wind += windChangeSpeed * stepTime;
				if (wind > windMax || wind < windMin) {
					windChangeSpeed *= -1;
				}
				if (wind > windMax) {
					wind = windMax;
				} else if (wind < windMin) {
					wind = windMin;
				}
				this.world.setGravity(v2tmp.set(wind, this.world.getGravity().y));
			}

			// do replay capture
			replay.update();

			// When a hint or player replay has finished with cages still locked, the scene waits
			// replayWaitTimeAfterFinish (2 s). It then, once only, marks the hint wrong or deletes
			// the stored best replay, and opens SorryScene, whose callback arranges a restart in
			// show.
			if ((replayType == Replay.ReplayType.HINT
					|| replayType == Replay.ReplayType.PLAYER_REPLAY
					|| replayType == Replay.ReplayType.PLAYER_REPLAY_BEST)
					&& replay.isPlaying() == false
					&& numUnlockedCage < totalCage) {
				if (replayWaitTimeAfterFinish > 0) {
					replayWaitTimeAfterFinish -= stepTime;
				} else if (replayWaitTimeAfterFinish != -1) {
					replayWaitTimeAfterFinish = -1;
					if (replayType == Replay.ReplayType.HINT) {
						Config.addWrongLevelHint(levelDef.index);
					} else if (replayType == Replay.ReplayType.PLAYER_REPLAY_BEST) {
						FileHandle bestReplayFileHandle = Gdx.files
								.local(String.format("replays/%d",
										levelDef.index));
						if (bestReplayFileHandle.exists()) {
							bestReplayFileHandle.delete();
						}
					}
					Director.setChildScene(this,
						new SorryScene(
								replayType == Replay.ReplayType.HINT ? true : false,
								new Runnable() {
									@Override
									public void run() {
										replayWrongRestartGameRequest = true;
									}
								}));
				}
			}

			// Holding SPACE freezes the physics while the rest of the step still runs.
			if (Gdx.input.isKeyPressed(Keys.SPACE) == false) {
				this.world.step(0.03f, 10, 10);
			}

			checkOver();
			
			updateHUD(stepTime);

			// A popup is removed only on the step after it finishes, because it is checked before
			// it is updated.
			Iterator<FloatingText> it = floatingTexts.iterator();
			while (it.hasNext()) {
				FloatingText ft = it.next();
				if (ft.isDone() == false) {
					ft.update(stepTime);
				} else {
					it.remove();
				}
			}

			// Runs the queued contact effects now that world.step has returned and the world can
			// be changed.
			for (Runnable runnable : tobeRun) {
				runnable.run();
			}
			tobeRun.clear();

			// Objects flagged for removal get one last update before they leave the draw list.
			Iterator<Ubject> uit = visualManager.getAllInOrder().iterator();
			while (uit.hasNext()) {
				Ubject u = uit.next();
				if (u.isNeedRemove()) {
					u.update(stepTime);
					uit.remove();
				} else {
					u.update(stepTime);
				}
			}

			// Welds each stuck arrow at its head point to the body it hit, draws it behind that
			// object and triggers the target's reaction. A stuck arrow stops being the tracked
			// arrow, so the camera, the tracer and checkOver move on.
			for (StickInfo si : tobeStick) {
				Arrow arrow = (Arrow) si.arrowB.getUserData();
				visualManager.moveToBehind(arrow, (Ubject) si.otherB.getUserData());
				Vector2 worldCoordsAnchorPoint = arrow.getWorldHeadPosition();
				WeldJointDef weldJointDef = new WeldJointDef();
				weldJointDef.bodyA = si.otherB;
				weldJointDef.bodyB = si.arrowB;
				weldJointDef.initialize(si.otherB, si.arrowB, worldCoordsAnchorPoint);
				world.createJoint(weldJointDef);
				Object otherO = si.otherB.getUserData();
				if (otherO instanceof Cage) {
					levelAchievement.numHitCage++;
					((Cage) otherO).cry();
				} else if (otherO instanceof SunMoon) {
					((SunMoon) otherO).hit();
				} else if (otherO instanceof Animal) {
					((Animal) otherO).run();
				}
				if (si.arrowB.getUserData() == currentArrow) {
					currentArrow = null;
				}
			}
			tobeStick.clear();

			ropeMainJoint.clear();
			// For a rope segment, a joint is destroyed only while the segment has more than one,
			// and at most once per rope per pass, because recording the main joint ends the loop.
			// The first cut of a rope unlocks its cage (body B of the main joint), then records
			// and destroys the main joint. Every cut segment raises the arrow's cut count, so the
			// second cut by one arrow scores a combo of 2.
			for (Body b : tobeDestroy) {
				if (b.getUserData() instanceof Rope) {
					Rope rope = (Rope) b.getUserData();
					Array<JointEdge> list = b.getJointList();
					while (list.size > 1 && !ropeMainJoint.contains(rope.mainJoint)) {
						ropeMainJoint.add(rope.mainJoint);
						world.destroyJoint(list.get(0).joint);
					}
					if (!destroyedJoints.contains(rope.mainJoint)) {
						((Cage) rope.mainJoint.getBodyB().getUserData()).unlock();
						AudioManager.playSound(ResourceManager.birdOutSound);
						destroyedJoints.add(rope.mainJoint);
						world.destroyJoint(rope.mainJoint);
					}
					addFloatingCombo(++currentArrowNumRopesCutted, b.getPosition());
					AudioManager.playSound(ResourceManager.ropeCutSound);
				} else {
					// Any other body is a level object to remove; if it is the tracked arrow,
					// tracking ends.
					Ubject u = (Ubject) b.getUserData();
					if (u != null) {
						if (u == currentArrow) {
							currentArrow = null;
						}
						visualManager.remove(u);
						u.destroyBodyDANGEROUS();
					} else {
					    Gdx.app.log("Ubject", "User data null");
					}
				}
			}
			tobeDestroy.clear();

			// stop tracking an arrow that has come to rest
			if (currentArrow != null) {
				if (!currentArrow.getBody().isAwake()) {
					currentArrow = null;
				}
			}
			// tracer
			if (currentArrow != null) {
				// The tracer records the tracked arrow's tail every step; touchUpWorld clears it
				// for each new shot.
				tracer.add(currentArrow.getWorldTailPosition());
			}

			// waitToDoTime
			if (waitToDoTime > 0) {
				waitToDoTime -= stepTime;
				if (waitToDoTime <= 0) {
					waitToDoTime = 0;
					if (waitToDo != null) {
						waitToDo.run();
					}
				}
			}

			// Opening camera in follow mode: after the hold it shrinks its offset by 4% per step,
			// until every component is within 0.5 or an arrow is flying. From x = 300 this takes
			// about 157 steps, close to 4.7 seconds.
			if (waitInitCamera > 0) {
				waitInitCamera -= stepTime;
				if (waitInitCamera <= 0) {
					waitInitCamera = -1;
				}
			} else if (waitInitCamera == -1) {
				camera.position.set(camera.position.x * .96f,
						camera.position.y * .96f, 0);
				if (camera.position.epsilonEquals(Vector3.Zero, .5f)
						|| currentArrow != null) {
					waitInitCamera = 0;
				}
			} else if (isFollowArrow) {
				// The camera offset is the arrow's distance from the bow in render units on each
				// enabled axis, and 0 on the others. With no arrow it waits 1.5 seconds, then
				// eases back to the origin.
				if (currentArrow != null) {
					waitBeforeMoveCamera = 0;
					// follow the arrow relative to the bow on the enabled axes
					camera.position
							.x = (levelDef.isFollowArrowX() ? 1 : 0)
							* Global.B2R
							* (currentArrow.getBody().getPosition().x - bow
									.getBody().getPosition().x);
					camera.position
							.y = (levelDef.isFollowArrowY() ? 1 : 0)
							* Global.B2R
							* (currentArrow.getBody().getPosition().y - bow
									.getBody().getPosition().y);
				} else {
					waitBeforeMoveCamera += stepTime;
					if (waitBeforeMoveCamera > 1.5f) {
						camera.position.set(camera.position.x * .96f,
								camera.position.y * .96f, 0);
					}
				}
			}

			// The shake force used above is reused, negated, as the camera offset for render.
			if (isEarthQuake) {
				earthQuakeCameraDeltaPosition.set(-EARTH_QUAKE_SHAKE_XS[earthQuakeStep],
						-EARTH_QUAKE_SHAKE_YS[earthQuakeStep]);
				earthQuakeCameraDeltaPosition.mul(earthQuakeForce);
			}
		}
	}

	/**
	 * The earthquake offset is added to the camera before drawing and removed at the end, so
	 * camera.position keeps its unshaken value between frames. The batch is ended around the
	 * lights, which render outside the SpriteBatch, and restarted afterwards.
	 */
	@Override
	public void render() {
		if (isEarthQuake) {
			camera.position.x += earthQuakeCameraDeltaPosition.x;
			camera.position.y += earthQuakeCameraDeltaPosition.y;
		}
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		// DRAW
		batch.begin();
		// The background fills exactly the camera's viewport around its position, so it follows
		// scrolling and zoom.
		batch.draw(ResourceManager.gameBackgrounds[theme.getBackgroundIndex()],
				-camera.viewportWidth / 2 + camera.position.x,
				-camera.viewportHeight / 2 + camera.position.y,
				camera.viewportWidth / 2, camera.viewportHeight / 2,
				camera.viewportWidth, camera.viewportHeight, 1, 1, 0);

		visualManager.draw(batch);

		// Draw light
		if (isLights) {
			batch.end();
			lightRayHandler.setCombinedMatrix(worldCamera.combined,
					worldCamera.position.x, worldCamera.position.y,
					worldCamera.viewportWidth, worldCamera.viewportHeight);
			lightRayHandler.update();
			lightRayHandler.render();
			batch.begin();
		}

		if (readyToFire) {
			Helper.drawW(batch, ResourceManager.handPoint, mouseDownPosition, 0, .7f, .7f);
		}

		bow.drawTop(batch);

		// Draw tracer
		tracer.draw(batch);

		// and replay
		replay.draw(batch);

		// arrow position icon
		if (camera.position.y == 0 && currentArrow != null) {
			// Marks an arrow that has flown above the top edge at its x position, 80% of the way
			// up the upper half; this happens only while the camera is at y 0.
			v2tmp.set(currentArrow.getBody().getPosition());
			if (v2tmp.y * Global.B2R > camera.position.y + camera.viewportHeight / 2) {
				Helper.drawR(batch, ResourceManager.arrowPosition,
						v2tmp.x * Global.B2R, camera.viewportHeight / 2 * .8f);
			}
		}

		for (FloatingText ft : floatingTexts) {
			ft.draw(batch);
		}

		// HUD
		v2tmp.set(camera.position.x, camera.position.y);
		// The HUD keeps its screen size under zoom because the batch is scaled by zoomFactor and
		// the camera offset is divided by it. With zoom 2 and camera x 100, the level icon at -320
		// + 50 is drawn at world x -540, the same screen spot as -320 at zoom 1.
		if (zoomFactor != 1) {
			batch.setTransformMatrix(batch.getTransformMatrix().scale(zoomFactor, zoomFactor, zoomFactor));
			v2tmp.mul(1 / zoomFactor);
		}

		// level
		Helper.drawR(batch, ResourceManager.levelUI, -320 + v2tmp.x, 300 + v2tmp.y);
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				LevelManager.getRelativeIndex(levelDef.index),
				Helper.TextAlign.LEFT, Helper.getColor(0.9f, 0.2f, 0.1f),
				-320 + -4 + v2tmp.x, 300 + 25 + v2tmp.y);

		// number arrows
		Helper.drawR(batch, ResourceManager.numArrowsUI, -10 + v2tmp.x, 300 + v2tmp.y);
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				Helper.formatString("%d", totalArrows - numUsedArrow),
				Helper.TextAlign.LEFT, Helper.getColor(0.2f, 0.4f, 0.9f),
				-10 + v2tmp.x, 300 + 25 + v2tmp.y);

		// score
		Helper.drawR(batch, ResourceManager.scoreUI, 300 + v2tmp.x, 300 + v2tmp.y);
		Helper.drawTextR(batch, ResourceManager.fontWhite30,
				String.valueOf(scoreDisplay), Helper.TextAlign.LEFT, 300 - 40 + v2tmp.x, 300 + 23 + v2tmp.y);

		// Undoes the scale on the shared batch's transform.
		if (zoomFactor != 1) {
			batch.setTransformMatrix(batch.getTransformMatrix().scale(1 / zoomFactor, 1 / zoomFactor, 1 / zoomFactor));
		}

		batch.end();

		// STAGE
		stage.draw();

		// DRAW BOX2D WORLD
		worldCamera.position.set(camera.position.cpy().div(Global.B2R));
		// The Box2D camera, synced above from the render camera with any shake offset included, is
		// used by touches and lights until the next frame.
		worldCamera.update();
		// Holding MENU overlays the Box2D debug view.
		if (Gdx.input.isKeyPressed(Keys.MENU)) {
			b2dRenderer.render(world, worldCamera.combined);
		}
		if (isEarthQuake) {
			camera.position.x -= earthQuakeCameraDeltaPosition.x;
			camera.position.y -= earthQuakeCameraDeltaPosition.y;
		}
	}

	/**
	 * Opens PauseScene only when no child scene is open, and returns true either way.
	 */
	@Override
	public boolean pause() {
		if (getChildScene() == null) {
			Director.setChildScene(this, new PauseScene(levelDef));
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		super.keyUp(keycode);
		return true;
	}

	/**
	 * In follow mode, touches are ignored while the camera is more than 10 world units from its
	 * origin; all raw touches are ignored while a replay plays.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// ignore touches while a following camera is away from its origin
		if (isFollowArrow && v3tmp.set(worldCamera.position).len() > 10) {
			return true;
		}
		
		if (replay.isPlaying()) {
			return true;
		}

		// Very very important here, round to make it's coordinates DETERMINISTIC
		worldCamera.unproject(v3tmp.set(x, y, 0));
		// Rounding to three decimals, for example 1.23456 to 1.235, makes recorded and live
		// coordinates identical.
		v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
		v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);
		touchDownWorld(v2tmp.set(v3tmp.x, v3tmp.y));

		return super.touchDown(x, y, pointer, button);
	}

	/**
	 * Starts aiming if not already aiming and arrows remain. Mode 0 waits for a drag. Mode 1 aims
	 * away from the touch at once: a touch 4 right of and 3 above the bow gives strength 0.15 × 5
	 * = 0.75 at angle atan2(3, 4) plus C.PI. Only an accepted press is recorded.
	 */
	public void touchDownWorld(Vector2 position) {
		if (readyToFire == false && canFire()) {
			mouseDownPosition.set(position);
			bow.readyToFire();
			readyToFire = true;
			if (shootMode == 0) {
				// nothing
			} else if (shootMode == 1) {
				// see touchDragged
				Vector2 bp = bow.getBody().getPosition();
				float bx = bp.x;
				float by = bp.y;
				float diffX = mouseDownPosition.x - bx;
				float diffY = mouseDownPosition.y - by;
				float len = new Vector2(diffX, diffY).mul(.15f).len();

				float angle = (float) Math.atan2(
						(mouseDownPosition.y - by),
						(mouseDownPosition.x - bx));
				// add about PI to turn the direction around for this shoot mode
				bow.adjustFire(len, angle + C.PI);
			}
			replay.recordTouchDown(mouseDownPosition.x, mouseDownPosition.y);
		}
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (replay.isPlaying()) {
			return true;
		}

		// Very very important here, round to make it's coordinates
		// deterministic!
		worldCamera.unproject(v3tmp.set(x, y, 0));
		v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
		v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);
		touchDraggedWorld(v2tmp.set(v3tmp.x, v3tmp.y));

		return super.touchDragged(x, y, pointer);
	}

	/**
	 * Mode 0 aims along the drag from the press point with strength 0.15 × its length, four times
	 * stronger if the press was on the bow; a 2-unit drag to the right from the bow gives 1.2 at
	 * angle 0. Mode 1 aims from the current point, as in touchDownWorld.
	 */
	public void touchDraggedWorld(Vector2 position) {
		if (readyToFire == false) {
			return;
		}

		if (shootMode == 0) {
			float ox = mouseDownPosition.x;
			float oy = mouseDownPosition.y;
			float len = new Vector2(position.x - ox, position.y - oy).mul(.15f).len();
			bow.adjustFire(len
					* (bow.containsTouch(mouseDownPosition) ? 4f : 1f),
					(float) Math.atan2(position.y - oy, position.x - ox));
		} else if (shootMode == 1) {
			Vector2 bp = bow.getBody().getPosition();
			float bx = bp.x;
			float by = bp.y;
			float diffX = position.x - bx;
			float diffY = position.y - by;
			float len = new Vector2(diffX, diffY).mul(.15f).len();

			float angle = (float) Math.atan2((position.y - by), (position.x - bx));
			// add about PI to turn the direction around for this shoot mode
			bow.adjustFire(len, angle + C.PI);
		}
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (replay.isPlaying()) {
			return true;
		}

		// Very very important here, round to make it's coordinates
		// deterministic!
		worldCamera.unproject(v3tmp.set(x, y, 0));
		v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
		v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);
		touchUpWorld(v2tmp.set(v3tmp.x, v3tmp.y));

		return super.touchUp(x, y, pointer, button);
	}

	/**
	 * Applies the release point as the final aim, fires, and starts a new shot: the cut count and
	 * tracer are reset, one arrow is counted as used and the release is recorded. Nothing happens
	 * unless a press started aiming.
	 */
	public void touchUpWorld(Vector2 position) {
		if (readyToFire == false) {
			return;
		}

		if (shootMode == 0) {
			float ox = mouseDownPosition.x;
			float oy = mouseDownPosition.y;
			float len = new Vector2(position.x - ox, position.y - oy).mul(.15f).len();
			bow.adjustFire(len
					* (bow.containsTouch(mouseDownPosition) ? 4f : 1f),
					(float) Math.atan2(position.y - oy, position.x - ox));
		} else if (shootMode == 1) {
			Vector2 bp = bow.getBody().getPosition();
			float bx = bp.x;
			float by = bp.y;
			float diffX = position.x - bx;
			float diffY = position.y - by;
			float len = new Vector2(diffX, diffY).mul(.15f).len();

			float angle = (float) Math.atan2((position.y - by), (position.x - bx));
			// add about PI to turn the direction around for this shoot mode
			bow.adjustFire(len, angle + C.PI);
		}

		currentArrow = bow.fire();
		currentArrowNumRopesCutted = 0;
		tracer.clear();

		readyToFire = false;

		numUsedArrow++;

		replay.recordTouchUp(position.x, position.y);
	}

	/**
	 * Creates the bow, then every level object. Each Holder gets a chain of getRopes ropes with a
	 * cage built on the last one, plus a RopeJoint from holder to cage that serves as the main
	 * joint. With no Holder, totalCage stays 0 and neither a win nor an out-of-arrows fail is
	 * triggered.
	 */
	private void createWorld() {
		bow = new Bow(visualManager, world,
				levelDef.getBowForceFactor(),
				levelDef.startPosition.x, levelDef.startPosition.y,
				levelDef.isBowStatic(),
				levelDef.getBowLeftDistance(),
				levelDef.getBowRightDistance(),
				levelDef.getBowTopDistance(),
				levelDef.getBowBottomDistance(),
				levelDef.getBowVelocityX(), levelDef.getBowVelocityY());
		bow.setLightRayHandler(lightRayHandler);

		final Runnable onDie = new Runnable() {
			@Override
			public void run() {
				onCageDie();
			}
		};

		// The unlock score is the cage's final score divided by the live-time factor its live time
		// was multiplied by; a final score of 300 with factor 2 gives 150.
		final Runnable1 onUnlocked = new Runnable1() {
			@Override
			public void run(Object data) {
				Cage cage = ((Cage) data);
				addFloatingScore((int) (cage.getFinalScore() * 1f / Config.getFactorLiveTime()),
						cage.getBody().getPosition());
				numUnlockedCage++;
				checkWin();
			}
		};

		totalCage = 0;
		maximumCagesScore = 0;
		Helper.createUbjects(visualManager, world, levelDef, null, 
			new Helper.IUbjectHandler() {
				@Override
				public void handle(Ubject ubject) {
					if (ubject instanceof Holder) {
						Holder holder = (Holder) ubject;
						int nRope = holder.getRopes();
						ArrayList<Rope> ropes = Helper.addRope(visualManager, world, holder, nRope);
						Cage cage = new Cage(visualManager, world, ropes.get(ropes.size() - 1), holder, onDie, onUnlocked);
						cage.multiplyLiveTime(Config.getFactorLiveTime());
						totalCage++;
						maximumCagesScore += cage.getMaximumScore();
						// Create main joint
						RopeJointDef rd = new RopeJointDef();
						rd.bodyA = holder.getBody();
						rd.bodyB = cage.getBody();
						// The maximum length is 0.75 per rope plus 1, so four ropes allow 4 units;
						// the anchors are the holder's origin and 3 units up on the cage.
						rd.maxLength = nRope * .75f + 1;
						rd.localAnchorA.set(0, 0);
						rd.localAnchorB.set(0, 3);
						rd.collideConnected = false;
						RopeJoint rj = (RopeJoint) world.createJoint(rd);
						// save main joint for each rope
						for (Rope r : ropes) {
							// Every segment carries the main joint, so cutting any segment can
							// find and release the cage.
							r.mainJoint = rj;
						}
						// setup cage position and angle
						if (holder.isSetCageInit()) {
							cage.getBody().setTransform(holder.getCageInitX(), holder.getCageInitY(), 
									holder.getCageInitAngle());
						}
						listCages.add(cage);
					} else if (ubject instanceof SunMoon) {
						final SunMoon sunmoon = (SunMoon) ubject;
						sunmoon.setOnScoring(new Runnable() {
							@Override
							public void run() {
								levelAchievement.numHiddenFound++;
								addFloatingScore(
									sunmoon.getScore(), 
									sunmoon.getBody().getPosition());
							}
						});
					} else if (ubject instanceof Light) {
						Light light = (Light) ubject;
						light.createLight(lightRayHandler);
					}
				}
			});
		// Draws the bow on top of the level objects.
		visualManager.moveToTop(bow);
	}

	private boolean canFire() {
		return numUsedArrow < totalArrows;
	}

	/**
	 * A cage running out of time fails the level with OUT_OF_TIME.
	 */
	private void onCageDie() {
		failReason = LevelFailScene.FailReason.OUT_OF_TIME;
		gameOver();
	}

	private void checkOver() {
		if (!canFire() && currentArrow == null && numUnlockedCage < totalCage) {
			failReason = LevelFailScene.FailReason.OUT_OF_ARROW;
			gameOver();
		}
	}

	/**
	 * After 2 seconds, a HINT replay marks the hint wrong and offers SorryScene with a restart;
	 * otherwise the real score is shown and LevelFailScene opens.
	 */
	private void gameOver() {
		todo(2, new Runnable() {
			@Override
			public void run() {
				if (replayType == Replay.ReplayType.HINT) {
					Config.addWrongLevelHint(levelDef.index);
					Director.setChildScene(GameScene.this,
					new SorryScene(replayType == Replay.ReplayType.HINT ? true : false,
						new Runnable() {
							@Override
							public void run() {
								Global.platformSpecific
									.showBackgroundMessage("Now, it is your turn");
								replayWrongRestartGameRequest = true;
							}
						}));
				} else {
					scoreDisplay = score;
					Director.setChildScene(GameScene.this, new LevelFailScene(
							levelDef, failReason));
				}
			}
		}, false);
	}

	private void checkWin() {
		if (numUnlockedCage == totalCage) {
			gameWin();
		}
	}

	/**
	 * After 3 seconds, replacing any pending fail, a HINT replay restarts as a normal game.
	 * Otherwise a replay may be saved, and LevelCompletedScene gets the score, remaining arrows,
	 * achievements and replay data.
	 */
	private void gameWin() {
		todo(3, new Runnable() {
			@Override
			public void run() {
				if (replayType == Replay.ReplayType.HINT) {
					Global.platformSpecific.showBackgroundMessage("Now, it is your turn");
					Director.changeScene(new GameScene(levelDef));
				} else {
					saveReplay(false);
					scoreDisplay = score;
					Director.setChildScene(GameScene.this,
						new LevelCompletedScene(levelDef, score,
								(totalArrows - numUsedArrow),
								levelAchievement, replay.getReplayData()));
				}
			}
		}, true);
	}

	/**
	 * Returns false when the job is refused. A pending job is replaced only by one passed with
	 * ignoreOthers, so checkOver's repeated calls leave the first timer running.
	 */
	private boolean todo(float waitTime, Runnable job, boolean ignoreOthers) {
		// A job that ignores others (the win) replaces one still waiting (a fail).
		if (waitToDoTime == 0 || ignoreOthers) {
			waitToDoTime = waitTime;
			waitToDo = job;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds the points and shows a 4-second popup at the given position.
	 */
	private void addFloatingScore(int score_, Vector2 position) {
		score += score_;
		floatingTexts.add(new FloatingText(score_, position, 4));
	}

	/**
	 * A single cut scores nothing. A combo of n adds n × COMBO_SCORE (3 cuts give 3 × COMBO_SCORE)
	 * and adds n to the achievement's combo total, shown in green for 5 seconds.
	 */
	private void addFloatingCombo(int combo, Vector2 position) {
		if (combo > 1) {
			score += combo * Global.COMBO_SCORE;
			levelAchievement.combo += combo;
			FloatingText ft = new FloatingText(Helper
					.formatString("x%d +%d", combo, combo * Global.COMBO_SCORE), position, 5);
			ft.velocity.set(0, 5);
			ft.font = ResourceManager.fontWhiteGradient30;
			ft.color.set(.2f, 1f, .2f, 1);
			floatingTexts.add(ft);
		}
	}

	/**
	 * Counts up by int(dt × 2000) per step, which is 60 at 0.03 s, and is clamped to score, so
	 * going from 0 to 500 takes 9 steps. It only moves upward; gameOver and gameWin set it to
	 * score directly.
	 */
	private void updateHUD(float dt) {
		if (scoreDisplay < score) {
			scoreDisplay += (int) (dt * 2000);
			if (scoreDisplay > score) {
				scoreDisplay = score;
			}
		}
	}

	private void saveReplay(boolean guideReplay) {
		// A player replay is saved only when its total, with the arrow bonus LevelCompletedScene
		// adds, beats the stored high score; a guide replay is always saved.
		if (guideReplay || score + (totalArrows - numUsedArrow) * Global.ARROW_BONUS_SCORE / Config.getFactorNumArrows()
				> AllAboutYouManager.getLevelHighScore(levelDef.index)) {
			// Guide replays go under guides/ and player replays under replays/, both in local
			// storage and named by level index.
			FileHandle replayFileHandle = Gdx.files.local(String.format(guideReplay ? "guides/%d"
					: "replays/%d", levelDef.index));
			replay.save(replayFileHandle);
		}
	}
}
