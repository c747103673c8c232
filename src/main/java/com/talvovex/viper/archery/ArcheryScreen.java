/*
 * Runs a timed archery minigame. Touch input becomes bow aim and shots, a Box2D world moves the
 * arrows, and hits score points until the clock runs out, when the result screen opens. Touch
 * handlers unproject into physics units and feed onAimStart, onAimDrag and onAimRelease. During
 * world.step, ArrowContactListener only queues work into pendingJoints and pendingActions; update
 * drains both after the step, welds stuck arrows, awards points and moves the target board. The
 * touchPoint field is scratch space that the touch handlers, render and the contact listener all
 * write to.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Bottom;
import com.talvovex.viper.specific.ubjects.Bow;
import com.talvovex.viper.specific.ubjects.InnerText;
import com.talvovex.viper.specific.ubjects.TargetBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ArcheryScreen extends ExtendedScene {
	private static final float LAUNCH_Y = -25f;

	private static final float HALF_VALUE = 0.5f;

	Bow bow;

	/**
	 * Shared scratch vector. It holds the last unprojected touch, but render and the contact
	 * listener also overwrite it, so its value only means something right after it is set.
	 */
	final Vector2 touchPoint = new Vector2(0, 0);
	private final Vector3 touchVector = new Vector3(0, 0, 0);
	/**
	 * Where the current draw began, in physics units. aiming stays true from an accepted
	 * touch-down to the matching release, and it stops a second touch-down from restarting the
	 * draw.
	 */
	private Vector2 aimStart = new Vector2(0, 0);
	private boolean aiming = false;

	/**
	 * Work queued by the contact listener during world.step. It is run and cleared right after the
	 * step, because bodies and joints must not be changed while the world is stepping.
	 */
	ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();
	/**
	 * Arrow and target pairs to weld after the step: bodyA is the arrow's body and bodyB is the
	 * body it hit.
	 */
	LinkedList<BodyPair> pendingJoints = new LinkedList<BodyPair>();

	private ArrayList<FloatingText> scorePopups = new ArrayList<FloatingText>();

	/**
	 * Round length in simulated seconds; timeLeft drops by a fixed 0.03 on each simulation tick.
	 */
	private float maxTime = 130f;
	private float timeLeft = maxTime;

	/**
	 * 0 selects aiming relative to where the drag began, and 1 selects aiming relative to the
	 * bow's position. The value is read once, when the screen is built.
	 */
	private int shootMode = Config.getShootMode();

	private int score = 0;
	/**
	 * Value shown in the HUD. animateScore moves it toward score, so gains count up instead of
	 * jumping.
	 */
	private int displayedScore = score;

	/**
	 * The UI camera spans 960x640 pixels and physicsCamera spans 64x42.67 world units, a factor of
	 * 15. That is why render divides the camera position by 15.
	 */
	private Camera screenCamera = new OrthographicCamera(960, 640);
	private SpriteBatch batch;
	private Camera physicsCamera;
	private Box2DDebugRenderer debugRenderer;
	private World world;
	private float frameTimer;

	private VisualMananger visuals;

	private TargetBoard targetBoard;

	private float targetKickTimer;

	private Stage stage;
	private ScalingButton pauseButton;

	public ArcheryScreen() {
		screenCamera.position.set(0, 0, 0);

		batch = GameConstants.BATCH;
		physicsCamera = new OrthographicCamera(64f, 42.6666666666f);
		physicsCamera.position.set(0, 0, 0);
		debugRenderer = new Box2DDebugRenderer();
		// Gravity is 10 units per second squared downward, and the true flag lets resting bodies
		// sleep.
		world = new World(new Vector2(0f, -10f), true);

		frameTimer = 0f;

		world.setContactListener(new ArrowContactListener(this));

		visuals = new VisualMananger();

		targetBoard = null;

		targetKickTimer = 0;

		// setupLevel passes world and visuals to every object it creates, so both must exist
		// before it runs.
		setupLevel();

		// The stage is added as an input processor so the pause button gets touches alongside this
		// screen's own touch handlers.
		stage = new Stage(960, 640, false);
		addInputProcessor(stage);

		pauseButton = new ScalingButton(GameAssets.buttonPause, 40, 35, new PauseAction(this));
		stage.addActor(pauseButton);
	}

	private void setupLevel() {
		{
			// Create bottom
			UbjectDef def = new UbjectDef();
			def.type = UbjectType.BOTTOM_0;
			def.specificKind = 0;
			def.x = 0;
			def.y = -45;
			new Bottom(def, visuals, world);
		}

		{
			UbjectDef def = new UbjectDef();
			def.type = UbjectType.INNER_TEXT_0;
			def.properties = UbjectType.INNER_TEXT_0.getProperties();
			def.properties.get("color_r").set(0);
			def.properties.get("color_g").set(0);
			def.x = -22;
			def.y = 0;
			def.properties.get("scale").set(0.6f);
			def.properties.get("text").set("Get more score");
			new InnerText(def, visuals, world);

			// The second line reuses the same definition
			def.x = -22;
			def.y = -2;
			def.properties.get("scale").set(0.6f);
			def.properties.get("text").set("to get gift");
			new InnerText(def, visuals, world);
		}

		{
			UbjectDef def = new UbjectDef();
			def.type = UbjectType.TARGET_BOARD_0;
			// The board is kept in a field because update checks hits against its body and moves
			// it, and render draws its top layer.
			targetBoard = new TargetBoard(def, visuals, world);
		}

		bow = new Bow(visuals, world, 1f, -20f, -10f, true, 0f, 0f, 0f, 0f, 0f, 0f);
		visuals.moveToTop(bow);
	}

	/**
	 * Moves displayedScore toward score at 2000 points per second and stops at the target. With
	 * the fixed 0.03 step that is 60 points per tick, so a 300 point hit takes 5 ticks to show.
	 * The int cast truncates, so a dt below 0.0005 moves nothing.
	 */
	private void animateScore(float dt) {
		if (displayedScore < score) {
			displayedScore += (int) (2000 * dt);
			if (displayedScore > score) displayedScore = score;
		} else if (displayedScore > score) {
			displayedScore -= (int) (2000 * dt);
			if (displayedScore < score) displayedScore = score;
		}
	}

	/**
	 * Adds the points to the running total and spawns a floating popup with that amount at the
	 * given world position.
	 */
	private void addScore(int score, Vector2 position) {
		this.score += score;
		scorePopups.add(new FloatingText(score, position, 4));
	}

	/**
	 * Snaps the HUD value to the final score, then opens ScoreScreen as a child of this scene.
	 */
	private void showResult() {
		displayedScore = score;
		SceneManager.showChildScene(this, new ScoreScreen(score));
	}

	/**
	 * Rewards an arrow carrying more than one fruit with 200 points per fruit. For nCarry 3 the
	 * bonus is 600, and a green popup reading x3 +600 drifts upward. One fruit or none earns
	 * nothing here.
	 */
	final void addComboScore(int nCarry, Vector2 position) {
		if (nCarry > 1) {
			int bonus = 200 * nCarry;
			score += bonus;
			FloatingText scoreEffect = new FloatingText(Helper.formatString("x%d +%d", nCarry, bonus), position, 5);
			scoreEffect.drift.set(0, 5f);
			scoreEffect.font = GameAssets.font30WhiteGradient;
			scoreEffect.color.set(0.2f, 1f, 0.2f, 1f);
			scorePopups.add(scoreEffect);
		}
	}

	private boolean canShoot() {
		return timeLeft <= maxTime;
	}

	/**
	 * Starts a draw only if none is in progress, recording the start point and readying the bow.
	 * In mode 1 the bow is aimed at once, away from the touch. The bow-to-touch distance is scaled
	 * by 0.15 and the angle is turned by 3.14 radians, so a touch 10 units left of the bow gives
	 * power 1.5 pointing right.
	 */
	public void onAimStart(Vector2 touchPoint) {
		if (!aiming) {
			if (canShoot()) {
				aimStart.set(touchPoint);
				bow.readyToFire();
				aiming = true;

				if (shootMode == 1) {
					Vector2 pos = bow.getBody().getPosition();
					float bowX = pos.x, bowY = pos.y;
					float drawDist = new Vector2(aimStart.x - bowX, aimStart.y - bowY).mul(0.15f).len();
					bow.adjustFire(drawDist, (float) Math.atan2(aimStart.y - bowY, aimStart.x - bowX) + 3.14f);
				}
			}
		}
	}

	/**
	 * Updates power and angle while dragging. In mode 0 the vector from the start point to the
	 * finger sets both: a drag of (20, 0) gives power 3 at angle 0. Power is quadrupled when the
	 * drag began on the bow itself. Mode 1 repeats the bow-relative aim from onAimStart.
	 */
	public void onAimDrag(Vector2 touchPoint) {
		if (aiming) {
			if (shootMode == 0) {
				float x1 = aimStart.x, y1 = aimStart.y;
				float x2 = touchPoint.x, y2 = touchPoint.y;
				float drawDist = new Vector2(x2 - x1, y2 - y1).mul(0.15f).len();
				bow.adjustFire(drawDist * (bow.containsTouch(aimStart) ? 4f : 1f), (float) Math.atan2(y2 - y1, x2 - x1));
			} else if (shootMode == 1) {
				Vector2 pos = bow.getBody().getPosition();
				float bowX = pos.x, bowY = pos.y;
				float drawDist = new Vector2(touchPoint.x - bowX, touchPoint.y - bowY).mul(0.15f).len();
				bow.adjustFire(drawDist, (float) Math.atan2(touchPoint.y - bowY, touchPoint.x - bowX) + 3.14f);
			}
		}
	}

	@Override
	public boolean back() {
		if (getChildScene() == null) {
			SceneManager.showChildScene(this, new LevelSelectScreen2());
		}
		return true;
	}

	/**
	 * Applies the final aim with the same formulas as onAimDrag, then fires and ends the draw. A
	 * release with no draw in progress does nothing.
	 */
	public void onAimRelease(Vector2 touchPoint) {
		if (aiming) {
			if (shootMode == 0) {
				float x1 = aimStart.x, y1 = aimStart.y;
				float x2 = touchPoint.x, y2 = touchPoint.y;
				float drawDist = new Vector2(x2 - x1, y2 - y1).mul(0.15f).len();
				bow.adjustFire(drawDist * (bow.containsTouch(aimStart) ? 4f : 1f), (float) Math.atan2(y2 - y1, x2 - x1));
			} else if (shootMode == 1) {
				Vector2 pos = bow.getBody().getPosition();
				float bowX = pos.x, bowY = pos.y;
				float drawDist = new Vector2(touchPoint.x - bowX, touchPoint.y - bowY).mul(0.15f).len();
				bow.adjustFire(drawDist, (float) Math.atan2(touchPoint.y - bowY, touchPoint.x - bowX) + 3.14f);
			}
			bow.fire();
			aiming = false;
		}
	}

	@Override
	public void dispose() {
		stage.dispose();
		world.dispose();
		debugRenderer.dispose();
		super.dispose();
	}

	@Override
	public boolean pause() {
		back();
		return true;
	}

	@Override
	public void render() {
		screenCamera.update();

		batch.setProjectionMatrix(screenCamera.combined);
		batch.begin();

		batch.draw(GameAssets.gameImages[0], -screenCamera.viewportWidth / 2f + screenCamera.position.x, -screenCamera.viewportHeight / 2f + screenCamera.position.y,
				screenCamera.viewportWidth / 2f, screenCamera.viewportHeight / 2f, screenCamera.viewportWidth, screenCamera.viewportHeight, 1f, 1f, 0f);

		visuals.draw(batch);

		Helper.drawW(batch, GameAssets.targetBoardTop, targetBoard.getBody().getPosition(), targetBoard.getBody().getAngle());

		bow.drawTop(batch);

		for (FloatingText scorePop : scorePopups) {
			scorePop.draw(batch);
		}

		touchPoint.set(screenCamera.position.x, screenCamera.position.y);

		Helper.drawR(batch, GameAssets.uiMinigame, -320f + touchPoint.x, touchPoint.y + 300);
		Helper.drawR(batch, GameAssets.uiTime, -10f + touchPoint.x, touchPoint.y + 300);
		Helper.drawTextR(batch, GameAssets.font30White, String.valueOf((int) timeLeft), TextAlign.LEFT, Helper.getColor(0.2f, 0.4f, 0.9f), -20f + touchPoint.x, 320f + touchPoint.y);

		Helper.drawR(batch, GameAssets.uiScore, 300f + touchPoint.x, touchPoint.y + 300);
		Helper.drawTextR(batch, GameAssets.font30White, String.valueOf(displayedScore), TextAlign.LEFT, 260f + touchPoint.x, 323f + touchPoint.y);

		batch.end();

		// Keeps the physics camera over the same spot as the screen camera by converting pixels to
		// world units, dividing by 15.
		physicsCamera.position.set(screenCamera.position.cpy().div(15));
		physicsCamera.update();

		// Body outlines are drawn only while the menu key is held.
		if (Gdx.input.isKeyPressed(Keys.MENU)) {
			debugRenderer.render(world, physicsCamera.combined);
		}

		stage.draw();
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();
		AudioManager.setMusic(GameAssets.musicGame[0]);

		// The remind flag is cleared before switching, so the help screen appears only once.
		if (GameConstants.NEED_SHOOT_REMIND) {
			GameConstants.NEED_SHOOT_REMIND = false;
			SceneManager.showChildScene(this, new HelpScreen());
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		physicsCamera.unproject(touchVector.set(x, y, 0));
		touchVector.x = Helper.roundToNDecimal(touchVector.x, 3);
		touchVector.y = Helper.roundToNDecimal(touchVector.y, 3);
		onAimStart(touchPoint.set(touchVector.x, touchVector.y));
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		physicsCamera.unproject(touchVector.set(x, y, 0));
		touchVector.x = Helper.roundToNDecimal(touchVector.x, 3);
		touchVector.y = Helper.roundToNDecimal(touchVector.y, 3);
		onAimDrag(touchPoint.set(touchVector.x, touchVector.y));
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		physicsCamera.unproject(touchVector.set(x, y, 0));
		touchVector.x = Helper.roundToNDecimal(touchVector.x, 3);
		touchVector.y = Helper.roundToNDecimal(touchVector.y, 3);
		onAimRelease(touchPoint.set(touchVector.x, touchVector.y));
		return super.touchUp(x, y, pointer, button);
	}

	@Override
	public void update(float delta) {
		frameTimer += delta;
		if (frameTimer >= 0.015f) {
			frameTimer = 0f;
		}
		if (frameTimer == 0) {
			float step = 0.03f;
			animateScore(step);
			// Finished popups are removed through the iterator so the list can shrink while it is
			// walked.
			for (Iterator<FloatingText> it = scorePopups.iterator(); it.hasNext();) {
				FloatingText scorePop = it.next();
				if (scorePop.isFinished()) {
					it.remove();
				} else {
					scorePop.update(step);
				}
			}

			timeLeft -= step;
			// The world steps only while time remains. The pending queues are drained right after
			// the step, when changes to the world are allowed again.
			if (timeLeft > 0) {
				world.step(step, 10, 10);

				{
					// Handle pending actions
					for (Runnable action : pendingActions) {
						action.run();
					}
					pendingActions.clear();
				}

				{
					// Update visuals and remove destroyed ones
					for (Iterator<Ubject> it = visuals.getAllInOrder().iterator(); it.hasNext();) {
						Ubject visual = it.next();
						if (visual.isNeedRemove()) {
							visual.update(step);
							it.remove();
						} else {
							visual.update(step);
						}
					}
				}

				{
					// Handle target board
					if (targetKickTimer > 0f) {
						targetKickTimer -= step;
						if (targetKickTimer <= 0f) {
							targetKickTimer = 0f;
							// Randomize target board position
							Body body = targetBoard.getBody();

							// posX is 0.9 times a random share of half the 64 unit width, so from
							// 0 to 28.8 and only on the right. posY reaches up to ±17.07, and the
							// angle stays within ±0.785 radians.
							float posX = 0.9f * (GameConstants.RANDOM.nextFloat() * 64f / 2);
							float posY = 0.8f * (GameConstants.RANDOM.nextFloat() * 42.6666666666f / 2);
							if (!GameConstants.RANDOM.nextBoolean()) posY = -posY;

							float angle = GameConstants.RANDOM.nextFloat() * 3.14f / 4f;
							if (!GameConstants.RANDOM.nextBoolean()) angle = -angle;

							body.setTransform(posX, posY, angle);
						}
					}
				}

				{
					// Handle new arrow attachments
					for (BodyPair pair : pendingJoints) {
						Arrow arrow = (Arrow) pair.bodyA.getUserData();
						Vector2 worldHeadPosition = arrow.getWorldHeadPosition();

						WeldJointDef weldJointDef = new WeldJointDef();
						weldJointDef.bodyA = pair.bodyB;
						weldJointDef.bodyB = pair.bodyA;
						weldJointDef.initialize(pair.bodyB, pair.bodyA, worldHeadPosition);
						world.createJoint(weldJointDef);

						if (arrow.getNumCarry() > 0) {
							addScore(50, arrow.getWorldTailPosition());
						}
						arrow.delayDestroy(0.5f);

						// Handle score
						if (pair.bodyB == targetBoard.getBody()) {
							addScore(targetBoard.getScore(arrow.getWorldHeadPosition()), targetBoard.getBody().getPosition());
							if (targetKickTimer <= 0f) {
								targetKickTimer = 0.7f;
							}
						}
					}
					// Cleared after the loop so each pair is welded only once.
					pendingJoints.clear();
				}
			} else {
				// Game over
				timeLeft = 0f;
				showResult();
			}
			// The stage acts with the same fixed step, so it also advances only on tick frames.
			stage.act(step);
		}
	}
}
