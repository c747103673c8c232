/*
 * Runs one archery level: it builds a Box2D world, the bow and the level's objects from a
 * LevelDef, turns touches into aiming and firing, and records them to a Replay or blocks them
 * while one plays back. update advances a fixed 0.03 s physics tick that applies earthquake forces
 * and wind, runs world.step, and then drains the package-visible queues (pendingActions,
 * pendingWelds, dirtyBodies) that must not be changed while the world steps. render draws the
 * world, lights and HUD, with 15 pixels per world unit. Wins and fails both go through
 * scheduleAction, which keeps only one delayed action at a time.
 */
package com.talvovex.viper.archery;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;
import com.talvovex.viper.specific.Replay;
import com.talvovex.viper.specific.Replay.ReplayData;
import com.talvovex.viper.specific.Replay.ReplayType;
import com.talvovex.viper.specific.Theme;
import com.talvovex.viper.specific.Tracer;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Animal;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Bow;
import com.talvovex.viper.specific.ubjects.Cage;
import com.talvovex.viper.specific.ubjects.Rope;
import com.talvovex.viper.specific.ubjects.SunMoon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class PlayScreen extends ExtendedScene {

	/**
	 * Per-tick earthquake offsets, cycled in order by quakeIndex and scaled by earthQuakeForce;
	 * both arrays must keep the same length, because update wraps the index with
	 * quakeOffsetsX.length only.
	 */
	private static final float[] quakeOffsetsX = { 0.1f, -0.2f, 0.4f, -0.3f,
			0.7f, -1.0f };
	private static final float[] quakeOffsetsY = { 0.1f, -0.1f, 0.2f, -0.2f,
			0.3f, -0.3f };

	LevelDef					level;

	private float				zoom;

	/**
	 * Camera tracks arrow
	 */
	private boolean				followArrow;
	private boolean				earthQuake;
	private float				earthQuakeForce;
	/**
	 * Holds the offset pushed onto dynamic bodies during a tick; at the tick's end it is flipped
	 * to the negated offset, which render adds to the camera before drawing and takes away
	 * afterwards.
	 */
	private Vector2				quakeForce;
	private float				vibrateTimer;
	private int					quakeIndex;

	/**
	 * Signed drift rate of the wind per tick; its sign flips whenever wind leaves [windMin,
	 * windMax], and a level value of zero turns wind off for the whole level.
	 */
	private float				windChangeSpeed;
	private boolean				windEnabled;
	private float				wind;
	private float				windMax;
	private float				windMin;

	private boolean				lightEnabled;

	private Vector2				initCamera;
	/**
	 * In mode 0 the aim follows the drag from the touch start; in mode 1 it is measured from the
	 * bow with the angle turned by about pi, so pulling away from the bow fires the other way. A
	 * loaded replay overrides the configured mode.
	 */
	private int					shootMode;

	Bow							bow;
	Arrow						flyingArrow;
	ArrayList<Cage>				cages	= new ArrayList<Cage>();

	int							bonusScore;
	private int					comboCount;
	private Theme				theme;
	int							maxArrows;
	int							arrowsShot;
	int							targetTotal;
	int							targetsHit;
	FailReason					endReason;
	int							score;
	int							displayScore;
	private float				delayTimer;
	private Runnable			delayAction;
	Replay						replay;
	ReplayType					replayType;
	private float				hintTimer;

	AllAboutYouManager.LevelAchievement achievement;

	public PlayScreen(LevelDef level) {
		this(level, null, null);
	}

	public PlayScreen(LevelDef level, ReplayData replayData,
			ReplayType replayType) {
		this.level = level;

		this.zoom = this.level.getZoomFactor();

		this.followArrow = level.isFollowArrow();
		this.earthQuake = level.isEarthQuake();
		this.earthQuakeForce = level.getEarthQuakeForce();
		this.quakeForce = new Vector2(0, 0);
		this.vibrateTimer = 0;
		this.quakeIndex = 0;

		this.windChangeSpeed = this.level.getWindChangeSpeed();
		this.windEnabled = this.windChangeSpeed != 0;
		this.wind = 0;
		this.windMax = this.level.getWindMax();
		this.windMin = this.level.getWindMin();

		this.lightEnabled = this.level.isLightEnable();

		this.initCamera = new Vector2(level.getInitCameraX(), level
				.getInitCameraY());

		shootMode = Config.getShootMode();

		this.bonusScore = 0;
		this.flyingArrow = null;
		this.comboCount = 0;
		this.theme = level.getTheme();
		// The level's arrow count times the configured factor; for example 5 arrows with a factor
		// of 2 give 10 shots.
		this.maxArrows = level.getNumberArrows() * Config.getFactorNumArrows();
		this.arrowsShot = 0;
		// Starts at Integer.MAX_VALUE so checkWin cannot match and checkOutOfArrows sees targets
		// left until setupLevel resets it to 0 and creates the level's objects.
		this.targetTotal = Integer.MAX_VALUE;
		this.targetsHit = 0;
		this.endReason = FailReason.OUT_OF_ARROW;
		this.score = 0;
		this.displayScore = score;
		this.delayTimer = 0;
		this.delayAction = null;
		// May be overwritten with GUIDE below when no replay data is given.
		this.replayType = replayType;
		// Load replay
		if (replayData == null) {
			// The bundled guides/<index> file, if it exists, is loaded and its shootMode replaces
			// the configured one, so the guide plays back in the mode it was recorded with.
			// Otherwise an empty replay records with the current mode.
			FileHandle guideFile = Gdx.files.internal(String.format(
					"guides/%d", level.index));
			if (guideFile.exists()) {
				replay = new Replay(null, (ReplayData) Helper.loadJsonObject(guideFile,
						ReplayData.class, false));
				shootMode = replay.getReplayData().shootMode;
			} else {
				replay = new Replay(null, null);
				replay.getReplayData().shootMode = shootMode;
			}
			this.replayType = ReplayType.GUIDE;
		} else {
			replay = new Replay(null, replayData);
			shootMode = replay.getReplayData().shootMode;
		}
		// Grace period of about 67 ticks of 0.03 s after a hint or player replay stops, before
		// update counts it as failed.
		hintTimer = 2;
		restart = false;

		// Achievement
		achievement = new AllAboutYouManager.LevelAchievement();

		// Handle camera
		this.camera = new OrthographicCamera(960 * level.getZoomFactor(),
				640 * level.getZoomFactor());
		// The render camera is 960x640 times zoom, and physicsCamera is the same size divided by
		// 15. With followArrow the camera starts at the level's initial point, converted to pixels
		// by times 15, and cameraFollowDelay later moves it home.
		if (followArrow)
			this.camera.position.set(initCamera.x * 15f, initCamera.y
					* 15f, 0);
		else
			this.camera.position.set(0, 0, 0);
		this.batch = GameConstants.BATCH;

		this.physicsCamera = new OrthographicCamera(
				(960 / 15f) * level.getZoomFactor(),
				(640 / 15f) * level.getZoomFactor());
		this.physicsCamera.position.set(0, 0, 0);

		this.debugRenderer = new Box2DDebugRenderer();

		// Gravity x starts at the wind value of 0, and update overwrites it each tick while wind
		// is enabled.
		this.world = new World(new Vector2(wind, -10 * level.getGravityFactor()),
				true);
		this.frameTimer = 0;

		this.lightEnabled = level.isLightEnable();
		// Lights are drawn with physicsCamera's matrix, so they work in world units rather than
		// pixels.
		if (lightEnabled) {
			RayHandler.setColorPrecisionMediump();
			RayHandler.setGammaCorrection(true);
			this.rayHandler = new RayHandler(world);
			this.rayHandler.setAmbientLight(0f);
			this.rayHandler.setCulling(true);

			this.camera.update(true);
			this.rayHandler.setCombinedMatrix(physicsCamera.combined,
					physicsCamera.position.x, physicsCamera.position.y,
					physicsCamera.viewportWidth, physicsCamera.viewportHeight);
			this.rayHandler.setAmbientLight(level.getLightAmbientColor());
		} else {
			this.rayHandler = null;
		}

		// The three states of cameraFollowDelay: above 0 counts down the opening hold, -1 glides
		// the camera home, and 0 means normal following.
		cameraFollowDelay = followArrow ? 1.5f : 0f;
		this.idleTimer = 0;

		// Level's visual elements
		this.visuals = new VisualMananger();
		this.tracer = new Tracer();

		// Handle contact between objects
		world.setContactListener(new ArrowContactListener3(this));
		setupLevel();

		// Star thresholds are derived only where the level leaves them at 0, using bonusScore as
		// setupLevel leaves it. For example, bonusScore 1000 and 5 arrows give 2 stars at 500 +
		// 300 = 800 and 3 stars at 800 + 600 = 1400.
		if (level.get2Stars() == 0) {
			level.tmpSet2Stars((int) (bonusScore * 0.5f + level
					.getNumberArrows() * 200 * 0.3f));
		}
		if (level.get3Stars() == 0) {
			level.tmpSet3Stars((int) (bonusScore * 0.8f + level
					.getNumberArrows() * 200 * 0.6f));
		}

		this.stage = new Stage(960, 640, false);
		addInputProcessor(stage);

		this.pauseButton = new ScalingButton(GameAssets.buttonPause, 40, 35,
				new PauseTask(this));
		stage.addActor(pauseButton);

		// The hint button exists only in live play; while a replay plays, the button is not
		// created.
		if (!replay.isPlaying()) {
			int numHintsLeft = Config.getNumHintsLeft();
			if (!AllAboutYouManager.getLevelIsHinted(level.index)) {
				hintButton = new ScalingButton(GameAssets.buttonHint, 920, 35, null);
				hintButton.setOverlay(new LevelNumberDrawer(this, numHintsLeft), false, null);
			} else {
				hintButton = new ScalingButton(GameAssets.buttonReviewHint,
						920, 35, null);
			}
			stage.addActor(hintButton);

			FileHandle hintFile = Gdx.files.internal(String.format(
					"hints/%d",	level.index));
			// Buying a hint is offered only when a hints/<index> file exists and the level's hint
			// has not been marked wrong, which update does after a failed hint replay. Otherwise
			// the button is greyed out and takes no touches.
			if (hintFile.exists()
					&& !Config.isLevelHintWrong(level.index)) {
				HintConsumeTask consumeHintTask = new HintConsumeTask(this,
						hintFile);
				hintButton.setOnClick(new HintPurchaseTask(this,
						numHintsLeft, consumeHintTask));
			} else {
				hintButton.setColor(new Color(Helper.DISABLE_COLOR));
				hintButton.setTouchable(null);
			}
		}

		AllAboutYouManager.updateLevelMeet(level.index);
		AllAboutYouManager.updateLevelAvailable(level.index);
	}

	/**
	 * Builds the bow with the level's movement bounds and velocities, then lets
	 * Helper.createUbjects spawn the rest through UbjectSpawnHandler. targetTotal and bonusScore
	 * are reset to 0 first, so whatever the handler adds starts fresh, and the bow is then moved
	 * to the top of the draw order.
	 */
	private void setupLevel() {
		bow = new Bow(visuals, world, level.getBowForceFactor(),
				level.startPosition.x, level.startPosition.y,
				level.isBowStatic(), level.getBowLeftDistance(),
				level.getBowRightDistance(), level.getBowTopDistance(),
				level.getBowBottomDistance(), level.getBowVelocityX(),
				level.getBowVelocityY());
		bow.setLightRayHandler(rayHandler);

		GameActionTask gameAction = new GameActionTask(this);
		CageScoredListener cageScoredListener = new CageScoredListener(this);
		this.targetTotal = 0;
		this.bonusScore = 0;
		Helper.createUbjects(visuals, world, level, null, new UbjectSpawnHandler(this, gameAction, cageScoredListener));
		visuals.moveToTop(bow);
	}

	/**
	 * Bodies to handle after the next world.step: rope bodies are cut and all others are removed
	 * and destroyed. Because it is a set, a body marked twice in one tick is handled once.
	 */
	HashSet<Body> dirtyBodies = new HashSet<Body>();

	/**
	 * Main rope joints already destroyed, with their cage unlocked; the set is never cleared, so
	 * each cage is unlocked and its joint destroyed only once.
	 */
	HashSet<Joint> unlockedJoints = new HashSet<Joint>();
	/**
	 * Actions run once, right after world.step, and then cleared.
	 */
	ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();
	/**
	 * Cleared every tick and keyed by a rope's main joint, so the rope loop in update destroys at
	 * most one joint per rope per tick.
	 */
	private ArrayList<Joint> destroyedJoints = new ArrayList<Joint>();

	/**
	 * Counts the HUD score up at 2000 points per second, clamped to score. With the 0.03 s tick
	 * that is 60 per tick, so a jump from 0 to 600 takes 10 ticks.
	 */
	private void animateScore(float dt) {
		if (displayScore < score) {
			displayScore += (int) (2000 * dt);
			if (displayScore > score)
				displayScore = score;
		}
	}

	private ArrayList<FloatingText> floatingTexts = new ArrayList<FloatingText>();

	private ScalingButton pauseButton;
	private ScalingButton hintButton;
	/**
	 * score changes at once, while the HUD shows displayScore catching up; the floating text shows
	 * the amount at pos.
	 */
	final void addScore(int amount, Vector2 pos) {
		score += amount;
		floatingTexts.add(new FloatingText(amount, pos, 4));
	}

	/**
	 * A hint recording is always written to local guides/<index>. A normal one is written to
	 * replays/<index> only when score beats the stored high score for the level.
	 */
	void saveReplay(boolean forHint) {

		if (forHint || score > AllAboutYouManager.getLevelHighScore(level.index)) {
			FileHandle replayFile = Gdx.files
					.local(String.format(forHint ? "guides/%d" : "replays/%d",
							level.index));
			replay.save(replayFile);
		}
	}

	/**
	 * Only one delayed action may be pending; unless forceSet, returns false and ignores the new
	 * action if the timer is still running. A forced action replaces the pending one.
	 */
	private boolean scheduleAction(float time, Runnable action,
			boolean forceSet) {
		if (delayTimer == 0 || forceSet) {
			delayTimer = time;
			delayAction = action;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Combos below 2 score nothing; combo n adds n * 200. Cutting three rope bodies after one shot
	 * adds 0, then 400, then 600.
	 */
	private void addComboScore(int combo, Vector2 pos) {
		if (combo > 1) {
			score += combo * 200;
			achievement.combo += combo;

			FloatingText comboFt = new FloatingText(Helper.formatString(
					"x%d +%d", combo, combo * 200), pos, 5);
			comboFt.drift.set(0, 5);
			comboFt.font = GameAssets.font30WhiteGradient;
			comboFt.color.set(0.2f, 1, 0.2f, 1);
			floatingTexts.add(comboFt);
		}
	}

	/**
	 * arrowsShot is raised only in releaseAim, so this also limits beginAim.
	 */
	private boolean canShoot() {
		return arrowsShot < maxArrows;
	}

	final void onOutOfTime() {
		endReason = FailReason.OUT_OF_TIME;
		scheduleFail();
	}

	/**
	 * Runs every tick. Because scheduleFail is not forced, repeat calls while any delay is running
	 * are refused, so a pending win is never replaced by a fail.
	 */
	private void checkOutOfArrows() {
		if (!canShoot() && flyingArrow == null && targetsHit < targetTotal) {
			endReason = FailReason.OUT_OF_ARROW;
			scheduleFail();
		}
	}

	/**
	 * Fails only after 2 s, which leaves time for a win to replace it.
	 */
	private void scheduleFail() {
		scheduleAction(2.0f, new HintTurnTask(this), false);
	}

	/**
	 * Exact equality; targetsHit past targetTotal would never win here.
	 */
	final void checkWin() {
		if (targetsHit == targetTotal) {
			scheduleWin();
		}
	}

	/**
	 * Forced with a 3 s delay, so it replaces any pending fail countdown and restarts the timer.
	 */
	private void scheduleWin() {
		scheduleAction(3.0f, new ReplayNextTask(this), true);
	}

	/**
	 * Works only when no aim is in progress and arrows remain; point is in world units. In mode 1,
	 * a touch 10 units right of the bow gives force 10 * 0.15 = 1.5 and angle 0 + 3.14, aiming
	 * left.
	 */
	public void beginAim(Vector2 point) {
		if (!aiming && canShoot()) {
			touchStart.set(point);
			bow.readyToFire();
			aiming = true;

			if (shootMode == 0)
			{
				// Nothing to adjust until the touch moves
			}
			else if (shootMode == 1)
			{
				Vector2 pos = bow.getBody().getPosition();
				float distance = new Vector2(
						touchStart.x - pos.x, 
						touchStart.y - pos.y)
							.mul(0.15f).len();
				bow.adjustFire(
						distance,
						(float) Math.atan2(
								touchStart.y - pos.y, 
								touchStart.x - pos.x)
							+ 3.14f);
			}

			// Record the event
			replay.recordTouchDown(touchStart.x, touchStart.y);
		}
	}

	/**
	 * In mode 0 a drag of 5 units gives force 0.75, or 3.0 when the touch began on the bow. The
	 * angle follows the drag direction from touchStart.
	 */
	public void updateAim(Vector2 point) {
		if (aiming) {
			// Adjust force and angle
			if (shootMode == 0)
			{
				float distance = new Vector2(
						point.x - touchStart.x, 
						point.y - touchStart.y)
							.mul(0.15f).len();
				if (bow.containsTouch(touchStart)) {
					bow.adjustFire(
							4 * distance,
							(float) Math.atan2(
									point.y	- touchStart.y, 
									point.x - touchStart.x));	
				} else {
					bow.adjustFire(
							distance, 
							(float) Math.atan2(
									point.y - touchStart.y, 
									point.x - touchStart.x));	
				}
			}
			else if (shootMode == 1)
			{
				Vector2 pos = bow.getBody().getPosition();
				float distance = new Vector2(
						point.x - pos.x, 
						point.y - pos.y)
							.mul(0.15f).len();
				bow.adjustFire(
						distance,
						(float) Math.atan2(
								point.y - pos.y, 
								point.x - pos.x)
							+ 3.14f);
			}
		}
	}

	/**
	 * With no child scene open, back opens the pause screen; with one open, it leaves to chapter
	 * select. It always reports the key as consumed.
	 */
	@Override
	public boolean back() {
		boolean consume = true;
		if (getChildScene() == null) {
			pause();
		} else {
			SceneManager.showScene(new ChapterSelectScreen());
		}
		return consume;
	}

	/**
	 * Applies the final aim exactly as updateAim does, then fires, so the release point decides
	 * the shot.
	 */
	public void releaseAim(Vector2 point) {
		if (aiming) {
			if (shootMode == 0)
			{
				// Adjust force and angle
				float distance = new Vector2(
						point.x - touchStart.x, 
						point.y - touchStart.y)
							.mul(0.15f).len();
				if (bow.containsTouch(touchStart)) {
					bow.adjustFire(
							4 * distance,
							(float) Math.atan2(
									point.y	- touchStart.y,
									point.x	- touchStart.x));	
				} else {
					bow.adjustFire(
							distance,
							(float) Math.atan2(
									point.y - touchStart.y,
									point.x - touchStart.x));	
				}
			}
			else if (shootMode == 1)
			{
				Vector2 pos = bow.getBody().getPosition();
				float distance = new Vector2(
						point.x - pos.x, 
						point.y - pos.y)
							.mul(0.15f).len();
				bow.adjustFire(
						distance,
						(float) Math.atan2(
								point.y - pos.y, 
								point.x - pos.x)
							+ 3.14f);
			}

			// Each shot resets the combo and the trail; combo scores count rope cuts from this
			// arrow only.
			flyingArrow = bow.fire();
			comboCount = 0;
			tracer.clear();
			aiming = false;
			arrowsShot++;

			// Record the event
			replay.recordTouchUp(point.x, point.y);
		}
	}

	/**
	 * rayHandler exists only when lighting is on, so it is disposed only then.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		if (lightEnabled)
			rayHandler.dispose();
		world.dispose();
		debugRenderer.dispose();
		super.dispose();
	}

	@Override
	public boolean keyUp(int keycode) {
		super.keyUp(keycode);
		return true;
	}

	/**
	 * Opens the level menu as a child scene only when none is open, and always returns true.
	 */
	@Override
	public boolean pause() {
		if (getChildScene() == null) {
			SceneManager.showChildScene(this, new LevelSelectScreen2(level));
		}
		return true;
	}

	/**
	 * Arrow-to-target pairs: bodyA carries the Arrow and bodyB the hit object. They are welded in
	 * update after world.step, where Box2D allows joints to be created.
	 */
	LinkedList<BodyPair> pendingWelds = new LinkedList<BodyPair>();

	// Reused temporaries to avoid allocations
	final Vector2	tmpPos			= new Vector2(0, 0);
	/**
	 * Scratch vector for unprojecting touches. tmpPos is also reused by the touch handlers, the
	 * wind update and render, so its value holds only until its next use.
	 */
	private final Vector3	tmpTouch			= new Vector3(0, 0, 0);

	// Camera's used to display the game world
	private Camera	camera;
	private SpriteBatch	batch;
	private Camera	physicsCamera;

	/**
	 * Where the current aim began, in world units after rounding.
	 */
	private Vector2				touchStart		= new Vector2(0, 0);
	private boolean				aiming			= false;

	private Stage stage;

	private Box2DDebugRenderer	debugRenderer;
	World						world;
	private float				frameTimer;
	RayHandler					rayHandler;
	private float				cameraFollowDelay;
	private float				idleTimer;
	VisualMananger				visuals;
	private Tracer				tracer;

	/**
	 * When set, show replaces this screen with a fresh PlayScreen for the same level.
	 */
	boolean restart;

	@Override
	public void render() {
		// Shifts the camera by the shake offset for this frame only; the matching subtraction at
		// the end of render keeps the real position unchanged.
		if (earthQuake) {
			camera.position.x += quakeForce.x;
			camera.position.y += quakeForce.y;
		}
		camera.update();

		batch.setProjectionMatrix(camera.combined);
		{
			batch.begin();

			// Draw background and visual objects (bow, animal, cage)
			batch.draw(GameAssets.gameImages[theme.getBackgroundIndex()],
					-camera.viewportWidth / 2 + camera.position.x,
					-camera.viewportHeight / 2 + camera.position.y,
					camera.viewportWidth / 2, camera.viewportHeight / 2,
					camera.viewportWidth, camera.viewportHeight, 1f, 1f, 0);
			visuals.draw(batch);

			// Draw light
			if (lightEnabled) {
				// The batch must be ended before RayHandler draws and begun again after, or the
				// two would interleave their GL state.
				batch.end();

				rayHandler.setCombinedMatrix(physicsCamera.combined,
						physicsCamera.position.x, physicsCamera.position.y,
						physicsCamera.viewportWidth, physicsCamera.viewportHeight);
				rayHandler.update();
				rayHandler.render();

				batch.begin();
			}

			// Draw touch point
			if (aiming)
				Helper.drawW(batch, GameAssets.handPoint, touchStart, 0f, 0.7f, 0.7f);
			bow.drawTop(batch);

			tracer.draw(batch);

			// Draw replay event
			replay.draw(batch);
			// Draw arrow's position
			if (camera.position.y == 0 && flyingArrow != null) {
				// Only when the camera is at its home height: if the arrow flies above the top
				// edge, a marker is drawn at its x, 80% of the way up.
				tmpPos.set(flyingArrow.getBody().getPosition());
				if (tmpPos.y * 15f > camera.position.y + camera.viewportHeight / 2)
					Helper.drawR(batch, GameAssets.arrowPosition, tmpPos.x
							* 15f, camera.viewportHeight / 2 * 0.8f);
			}
			// Draw floating texts
			for (FloatingText ft : floatingTexts) {
				ft.draw(batch);
			}

			// Draw HUD
			tmpPos.set(camera.position.x, camera.position.y);
			// HUD offsets are in 960x640 units. Scaling the batch by zoom and dividing the camera
			// position by zoom puts them at the same screen spot at any zoom, and the inverse
			// scale afterwards undoes this.
			if (zoom != 1f) {
				batch.setTransformMatrix(batch.getTransformMatrix().scale(
						zoom, zoom, zoom));
				tmpPos.mul(1f / zoom);
			}
			Helper.drawR(batch, GameAssets.uiLevel, -320 + tmpPos.x, tmpPos.y + 300);
			Helper.drawTextR(
					batch,
					GameAssets.font30White,
					LevelManager.getRelativeIndex(level.index),
					TextAlign.LEFT,
					Helper.getColor(0.9f, 0.2f, 0.1f),
					-324 + tmpPos.x,
					325 + tmpPos.y);
			Helper.drawR(batch, GameAssets.uiNumArrows, -10 + tmpPos.x, tmpPos.y + 300);
			Helper.drawTextR(
					batch,
					GameAssets.font30White,
					Helper.formatString("%d", maxArrows-arrowsShot),
					TextAlign.LEFT,
					Helper.getColor(0.2f, 0.4f, 0.9f),
					-10 + tmpPos.x,
					325 + tmpPos.y);
			Helper.drawR(batch, GameAssets.uiScore, tmpPos.x + 300, tmpPos.y + 300);
			Helper.drawTextR(
					batch,
					GameAssets.font30White,
					String.valueOf(displayScore),
					TextAlign.LEFT,
					260 + tmpPos.x,
					323 + tmpPos.y);

			if (zoom != 1f) {
				batch.setTransformMatrix(batch.getTransformMatrix().scale(
						1f / zoom, 1f / zoom, 1f / zoom));
			}

			batch.end();
		}

		stage.draw();

		{
			// Keeps the physics camera over the same area as the render camera, converting pixels
			// to world units with the factor 15.
			physicsCamera.position.set(camera.position.cpy().div(15f));
			physicsCamera.update();

			// The Box2D debug overlay is drawn only while the menu key is held.
			if (Gdx.input.isKeyPressed(Keys.MENU))
				debugRenderer.render(world, physicsCamera.combined);
		}

		if (earthQuake) {
			camera.position.x -= quakeForce.x;
			camera.position.y -= quakeForce.y;
		}
	}

	/**
	 * Creating a new PlayScreen here is how a restart starts the level over. The shoot reminder
	 * shows once, because its flag is cleared.
	 */
	@Override
	public void show() {
		if (restart) {
			restart = false;
			SceneManager.showScene(new PlayScreen(level));
		}
		if (GameConstants.NEED_SHOOT_REMIND) {
			GameConstants.NEED_SHOOT_REMIND = false;
			SceneManager.showChildScene(this, new HelpScreen());
		}

		GameConstants.PLATFORM_SPECIFIC.hideAds();
		AudioManager.setMusic(GameAssets.musicGame[LevelManager
				.getChapterOfLevel(level.index)]);
	}

	/**
	 * Touches are ignored while a replay plays, or while the following camera is more than 10
	 * world units (150 px) from home.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean consume = false;
		// tmpTouch is only scratch here, used to measure the physics camera's distance from the
		// origin.
		if (followArrow && tmpTouch.set(physicsCamera.position).len() > 10) {
			consume = true;
		} else if (replay.isPlaying()) {
			consume = true;
		} else {
			// Screen pixels become world units and are rounded to 3 decimals, so the point used
			// for aiming is the same one beginAim records to the replay.
			physicsCamera.unproject(tmpTouch.set(screenX, screenY, 0));
			tmpTouch.x = Helper.roundToNDecimal(tmpTouch.x, 3);
			tmpTouch.y = Helper.roundToNDecimal(tmpTouch.y, 3);
			beginAim(tmpPos.set(tmpTouch.x, tmpTouch.y));
			consume = super.touchDown(screenX, screenY, pointer, button);
		}
		return consume;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean consume = false;
		if (replay.isPlaying()) {
			consume = true;
		} else {
			physicsCamera.unproject(tmpTouch.set(screenX, screenY, 0));
			tmpTouch.x = Helper.roundToNDecimal(tmpTouch.x, 3);
			tmpTouch.y = Helper.roundToNDecimal(tmpTouch.y, 3);
			updateAim(tmpPos.set(tmpTouch.x, tmpTouch.y));
			consume = super.touchDragged(screenX, screenY, pointer);
		}
		return consume;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean consume = false;
		if (replay.isPlaying()) {
			consume = true;
		} else {
			physicsCamera.unproject(tmpTouch.set(screenX, screenY, 0));
			tmpTouch.x = Helper.roundToNDecimal(tmpTouch.x, 3);
			tmpTouch.y = Helper.roundToNDecimal(tmpTouch.y, 3);
			releaseAim(tmpPos.set(tmpTouch.x, tmpTouch.y));
			consume = super.touchUp(screenX, screenY, pointer, button);
		}
		return consume;
	}

	/**
	 * Ticks are not tied to delta. Time builds up until it reaches 0.015 s, then resets and runs
	 * one fixed 0.03 s tick. At a delta of 0.01 the first frame skips and the second runs; any
	 * leftover time is dropped.
	 */
	@Override
	public void update(float delta) {
		stage.act(delta);
		frameTimer += delta;
		if (frameTimer >= 0.015f)
			frameTimer = 0;
		if (frameTimer == 0) {
			if (earthQuake) {
				Array<Body> bodies = new Array<Body>();
				world.getBodies(bodies);
				Iterator<Body> bIt = bodies.iterator();
				// Dynamic bodies other than arrows get the next offset in the cycle as a force, so
				// flying and stuck arrows are not shaken.
				quakeIndex = (quakeIndex + 1) % quakeOffsetsX.length;
				quakeForce.set(quakeOffsetsX[quakeIndex],
						quakeOffsetsY[quakeIndex]);
				quakeForce.mul(earthQuakeForce);
				while (bIt.hasNext()) {
					Body body = bIt.next();
					if (body.getType() == BodyType.DynamicBody
							&& !(body.getUserData() instanceof Arrow)) {
						body.applyForceToCenter(quakeForce.x, quakeForce.y, true);
					}
				}
				// Vibrates for 1000 ms, then waits 1.5 s in 0.03 s steps, which is 50 ticks,
				// before vibrating again.
				if (vibrateTimer == 0) {
					vibrateTimer = 1.5f;
					if (Config.getIsVibration()) {
						Gdx.input.vibrate(1000);
					}
				} else {
					vibrateTimer -= 0.03f;
					if (vibrateTimer < 0) {
						vibrateTimer = 0;
					}
				}
			}

			// Example: with max 2, wind 1.99 and speed 1, wind becomes 2.02, so speed flips to -1
			// and wind is clamped to 2. The wind is applied as sideways gravity.
			if (windEnabled) {
				wind += windChangeSpeed * 0.03f;
				if (wind > windMax || wind < windMin)
					windChangeSpeed *= -1;
				if (wind > windMax)
					wind = windMax;
				else if (wind < windMin)
					wind = windMin;
				world.setGravity(tmpPos.set(wind, world.getGravity().y));
			}

			// After a hint or player replay ends with targets still left and the grace time gone,
			// hintTimer is set to -1 so the failure is handled once. A hint is marked wrong for
			// the level, a best replay's file is deleted, and the fail screen opens.
			replay.update();
			if ((replayType == ReplayType.HINT || replayType == ReplayType.PLAYER_REPLAY || replayType == ReplayType.PLAYER_REPLAY_BEST)
					&& !replay.isPlaying()) {
				if (targetsHit < targetTotal) {
					if (hintTimer > 0) {
						hintTimer -= 0.03f;
					} else if (hintTimer != -1) {
						hintTimer = -1;
						if (replayType == ReplayType.HINT) {
							Config.addWrongLevelHint(level.index);
						} else if (replayType == ReplayType.PLAYER_REPLAY_BEST) {
							FileHandle replayFile = Gdx.files.local(String.format("replays/%d", level.index));
							if (replayFile.exists())
								replayFile.delete();
						}
						SceneManager.showChildScene(this, new HintFailScreen(replayType == ReplayType.HINT, new EnableFlagTask(this)));
					}
				}
			}
			// Holding space freezes physics, though the rest of the tick still runs.
			if (!Gdx.input.isKeyPressed(Keys.SPACE))
				world.step(0.03f, 10, 10);
			checkOutOfArrows();

			// Animate score num (in hud) if needed
			animateScore(0.03f);

			// Update all floating texts
			Iterator<FloatingText> ftIt = floatingTexts.iterator();
			while (ftIt.hasNext()) {
				FloatingText floatingText = ftIt.next();
				if (!floatingText.isFinished()) {
					floatingText.update(0.03f);
				} else {
					ftIt.remove();
				}
			}

			// Run all pending actions
			for (Runnable r : pendingActions) {
				// Runs after world.step, when the world is not locked, so actions may change
				// bodies.
				r.run();
			}
			pendingActions.clear();

			// Update all level's elements and remove unused element
			Iterator<Ubject> uIt = visuals.getAllInOrder().iterator();
			// Objects marked for removal get one last update before they leave the list.
			while (uIt.hasNext()) {
				Ubject ubject = uIt.next();
				if (ubject.isNeedRemove()) {
					ubject.update(0.03f);
					uIt.remove();
				} else {
					ubject.update(0.03f);
				}
			}

			// Each arrow is drawn behind what it hit and welded to it at the arrow head, so it
			// stays stuck as the target moves.
			for (BodyPair bPair : pendingWelds) {
				Arrow arrow = (Arrow) bPair.bodyA.getUserData();
				visuals.moveToBehind(arrow, (Ubject) bPair.bodyB.getUserData());

				// Weld body together
				Vector2 anchor = arrow.getWorldHeadPosition();
				WeldJointDef jointDef = new WeldJointDef();
				jointDef.bodyA = bPair.bodyB;
				jointDef.bodyB = bPair.bodyA;
				jointDef.initialize(bPair.bodyB, bPair.bodyA, anchor);
				world.createJoint(jointDef);

				// Reactions depend on the hit object: a cage cries and counts toward the
				// achievement, the sun or moon is hit, an animal runs.
				Object object = bPair.bodyB.getUserData();
				if (object instanceof Cage) {
					achievement.numHitCage++;
					((Cage) object).cry();
				} else if (object instanceof SunMoon) {
					((SunMoon) object).hit();
				} else if (object instanceof Animal) {
					((Animal) object).run();
				}
				// A stuck arrow is no longer flying, which lets checkOutOfArrows and camera
				// following move on.
				if (bPair.bodyA.getUserData() == flyingArrow) {
					flyingArrow = null;
				}
			}
			pendingWelds.clear();

			destroyedJoints.clear();
			// Rope bodies cut their rope; any other marked body is removed from visuals and
			// destroyed.
			for (Body dirtyBody : dirtyBodies) {
				if (dirtyBody.getUserData() instanceof Rope) {
					Rope rope = (Rope) dirtyBody.getUserData();
					Array<JointEdge> jointList = dirtyBody.getJointList();
					// Destroys one joint of a rope body that still has more than one. After this,
					// the main joint in destroyedJoints stops the loop for this rope for the rest
					// of the tick.
					while (jointList.size > 1
							&& !destroyedJoints.contains(rope.mainJoint)) {
						destroyedJoints.add(rope.mainJoint);
						world.destroyJoint(jointList.get(0).joint);
					}
					// The first cut on a rope frees its cage (bodyB of the main joint) and
					// destroys the main joint. unlockedJoints stops later cuts on the same rope
					// from repeating this.
					if (!unlockedJoints.contains(rope.mainJoint)) {
						Cage cage = (Cage) rope.mainJoint.getBodyB()
								.getUserData();
						cage.unlock();
						AudioManager.playSound(GameAssets.soundBirdOut);
						unlockedJoints.add(rope.mainJoint);
						world.destroyJoint(rope.mainJoint);
					}
					// Each rope body cut since the last shot raises the combo.
					comboCount++;
					addComboScore(comboCount, dirtyBody.getPosition());
					AudioManager.playSound(GameAssets.soundRopeCut);
				} else {
					// A body with no user data cannot be removed from visuals, so it is only
					// logged and left in the world.
					Ubject u = (Ubject) dirtyBody.getUserData();
					if (u != null) {
						if (u == flyingArrow) {
							flyingArrow = null;
						}
						visuals.remove(u);
						u.destroyBodyDANGEROUS();
					} else {
						Gdx.app.log("Ubject", "User data null");
					}
				}
			}
			dirtyBodies.clear();

			// A sleeping arrow has come to rest, so it stops counting as flying.
			if (flyingArrow != null) {
				if (!flyingArrow.getBody().isAwake()) {
					flyingArrow = null;
				}
			}

			if (flyingArrow != null) {
				tracer.add(flyingArrow.getWorldTailPosition());
			}

			// Runs the single scheduled action once when the timer reaches zero; while it is
			// counting, scheduleAction refuses a fail and lets a win replace a pending fail, so a
			// win and a fail cannot both be queued.
			if (delayTimer > 0) {
				delayTimer -= 0.03f;
				if (delayTimer <= 0) {
					delayTimer = 0;
					if (delayAction != null)
						delayAction.run();
				}
			}

			// Update camera; after the initial delay it returns home
			if (cameraFollowDelay > 0) {
				// Holds the camera at its start point for 1.5 s, which is 50 ticks, then switches
				// to gliding home.
				cameraFollowDelay -= 0.03f;
				if (cameraFollowDelay <= 0) {
					cameraFollowDelay = -1;
				}
			} else if (cameraFollowDelay == -1) {
				// Shrinks the offset by 4% per tick, so 300 px becomes about 39 px after 50 ticks.
				// Following starts once within 0.5 of the origin or as soon as an arrow flies.
				camera.position.set(camera.position.x * 0.96f,
						camera.position.y * 0.96f, 0);
				if (camera.position.epsilonEquals(Vector3.Zero, 0.5f)
						|| flyingArrow != null) {
					cameraFollowDelay = 0;
				}
			} else if (followArrow) {
				// The camera offset is the arrow's offset from the bow, in pixels, on each axis
				// the level enables; a disabled axis stays at 0.
				if (flyingArrow != null) {
					idleTimer = 0;
					camera.position.x = (flyingArrow.getBody().getPosition().x - bow
							.getBody().getPosition().x)
							* 15f
							* (level.isFollowArrowX() ? 1 : 0);
					camera.position.y = (flyingArrow.getBody().getPosition().y - bow
							.getBody().getPosition().y)
							* 15f
							* (level.isFollowArrowY() ? 1 : 0);
				} else {
					// After 1.5 s with no arrow in flight, the camera glides back toward home.
					idleTimer += 0.03f;
					if (idleTimer > 1.5f) {
						camera.position.set(camera.position.x * 0.96f,
								camera.position.y * 0.96f, 0);
					}
				}
			}

			// Stores the negated offset for render's camera shake; the next tick sets the positive
			// offset again before applying forces.
			if (earthQuake) {
				quakeForce.set(-quakeOffsetsX[quakeIndex],
						-quakeOffsetsY[quakeIndex]);
				quakeForce.mul(earthQuakeForce);
			}
		}
	}

}
