package com.talvovex.viper.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ScalingButton;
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

/**
 * The class that contain the main loop of the game
 * 
 * 
 */
public class GameScene extends ExtendedScene {

	// constants
	private final static float BOTTOM_Y = -25;
	/**
	 * World units in Box2D space; fruits below BOTTOM_Y are removed and score only past
	 * SCORE_LINE_X.
	 */
	private final static float PLATFORM_Y = 2;
	private final static float SPAWN_WIDTH = 18;
	private final static float SCORE_LINE_X = 20;
	private final static float DEFAULT_SCALE = 1;

	// main objects
	private Camera viewCamera;
	private SpriteBatch batch;
	private Camera debugCamera;
	private Box2DDebugRenderer debugRenderer;
	private World world;
	private VisualMananger ubjects;
	private Stage stage;

	// general data
	private float accumulator;
	Bow bow;
	private ScalingButton pauseButton;
	final Vector2 touchPoint = new Vector2(0, 0);
	private final Vector3 touchVector = new Vector3(0, 0, 0);
	private Vector2 pressPoint = new Vector2(0, 0);
	private boolean aiming = false;
	private ArrayList<Fruit> fruits = new ArrayList<Fruit>();

	/**
	 * In some collisions, the world can not be changed right away, so we add an
	 * action to this list and execute it later at post-collision time
	 */
	ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

	/**
	 * In some collisions, the arrow will be stuck (to an object it can stick
	 * in), we just remember two bodies participate in that collision, and later
	 * create weld joint to make that bodies stuck together at post-collision
	 * time. The second body in the pair will always be the object the arrow
	 * sticks in
	 */
	LinkedList<BodyPair> stickQueue = new LinkedList<BodyPair>();

	// data about score
	private ArrayList<FloatingText> scoreTexts = new ArrayList<FloatingText>();
	/**
	 * One round lasts 130 seconds, and canShoot depends on timeLeft never going above this value.
	 */
	private float totalTime = 130;
	private float timeLeft = totalTime;
	private int shootMode = Config.getShootMode();
	private int score = 0;
	private int displayScore = score;

	// variables control spawning of new objects
	private boolean fruitSpawnedThisTick = false;
	private boolean bowAppearanceSpawned = false;

	// reuse this object as a convenient for spawning obstacles, platforms,...
	UbjectDef spawnDef = new UbjectDef();

	/**
	 * Creates the minigame scene
	 */
	public GameScene() {

		// init camera and batch
		viewCamera = new OrthographicCamera(960, 640);
		viewCamera.position.set(0, 0, 0);
		batch = GameConstants.BATCH;
		// Physics view is 64 units wide; screen touches are unprojected through this camera, so
		// input arrives in world units.
		debugCamera = new OrthographicCamera(64, 40f * 64 / 60);
		debugCamera.position.set(0, 0, 0);
		debugRenderer = new Box2DDebugRenderer();

		// init physics engine
		world = new World(new Vector2(0, -10), true);
		accumulator = 0;

		// init contact listener
		world.setContactListener(new ArrowContactListener2(this));

		ubjects = new VisualMananger();

		initLevel();

		stage = new Stage(960, 640, false);
		addInputProcessor(stage);

		// add pause button
		pauseButton = new ScalingButton(GameAssets.buttonPause, 40, 35,
				new PauseRunnable(this));
		stage.addActor(pauseButton);
	}

	/**
	 * Create the objects of the level. Be called only at the first time of
	 * level initialization
	 */
	private void initLevel() {

		// add bottom
		spawnDef.type = UbjectType.BOTTOM_0;
		spawnDef.specificKind = 0;
		spawnDef.x = 0;
		spawnDef.y = BOTTOM_Y - 20;
		new Bottom(spawnDef, ubjects, world);

		// inner text 1
		UbjectDef def2 = new UbjectDef();
		def2.type = UbjectType.INNER_TEXT_0;
		// The text properties are changed in place and carried over from one label to the next, so
		// later labels keep any colour set earlier unless they overwrite it.
		def2.properties = UbjectType.INNER_TEXT_0.getProperties();
		def2.properties.get("color_r").set(0);
		def2.properties.get("color_g").set(0);
		def2.x = -22;
		def2.y = 0;
		def2.properties.get("scale").set(0.6f);
		def2.properties.get("text").set("Try to make fruits");
		new InnerText(def2, ubjects, world);

		// inner text 2
		def2.x = -22;
		def2.y = -2;
		def2.properties.get("scale").set(0.6f);
		def2.properties.get("text").set("fall to Scoring Area");
		new InnerText(def2, ubjects, world);

		// inner text 3
		def2.properties.get("color_b").set(0);
		def2.properties.get("color_g").set(0);
		def2.properties.get("color_r").set(1);
		def2.x = 25.5f;
		def2.y = -19;
		def2.properties.get("scale").set(0.6f);
		def2.properties.get("text").set("Scoring");
		new InnerText(def2, ubjects, world);

		// inner text 4
		def2.x = 25.5f;
		def2.y = -19 - 2;
		def2.properties.get("scale").set(0.6f);
		def2.properties.get("text").set("Area");
		new InnerText(def2, ubjects, world);

		// add platform 1
		spawnDef.type = UbjectType.PLATFORM_0;
		spawnDef.specificKind = 0;
		spawnDef.x = -25;
		spawnDef.y = -20;
		new Platform(spawnDef, ubjects, world);

		// add platform 2
		spawnDef.x = 36;
		spawnDef.y = -20;
		new Platform(spawnDef, ubjects, world);

		// add rock
		UbjectDef def = new UbjectDef();
		def.type = UbjectType.ROCK_0;
		def.specificKind = 0;
		def.properties = UbjectType.ROCK_0.getProperties();
		def.properties.put("n_columns", new Any("1"));
		def.properties.put("n_rows", new Any("3"));
		def.x = 20;
		def.y = -16;
		new Rock(def, ubjects, world);

		// add right bottom column
		spawnDef.type = UbjectType.COLUMN_0;
		spawnDef.x = 30;
		spawnDef.y = -10;
		new Column(spawnDef, ubjects, world);

		// add middle column
		spawnDef.specificKind = 1;
		spawnDef.x = 30.1f;
		spawnDef.y = 3;
		new Column(spawnDef, ubjects, world);

		// add highest column
		spawnDef.specificKind = 1;
		spawnDef.x = 30.1f;
		spawnDef.y = 16;
		new Column(spawnDef, ubjects, world);

		// The bow is created after every other object and then moved to the top so it draws above
		// them.
		bow = new Bow(ubjects, world, 1, BOTTOM_Y + 5, -10, true, 0, 0, 0, 0,
				0, 0);

		// make sure the bow is over
		ubjects.moveToTop(bow);
	}

	/**
	 * Change display score to actual score
	 * 
	 * @param delta
	 */
	private void animateScore(float delta) {
		if (displayScore < score) {
			// The step is cast to int, so a delta under 0.0005 adds nothing and the counter
			// stalls.
			displayScore += (int) (2000 * delta);
			if (displayScore > score) {
				displayScore = score;
			}
		} else if (displayScore > score) {
			displayScore -= (int) (2000 * delta);
			if (displayScore < score) {
				displayScore = score;
			}
		}
	}

	/**
	 * Spawn a new fruit object and add it to the world (for latter tick)
	 */
	private void spawnFruit(int specificKind, float power) {
		spawnDef.type = UbjectType.FRUIT_0;
		spawnDef.specificKind = specificKind;
		spawnDef.x = 2
				+ (GameConstants.RANDOM.nextFloat() * SPAWN_WIDTH / 2 * (GameConstants.RANDOM
						.nextBoolean() ? 1 : -1));
		spawnDef.y = BOTTOM_Y;
		Fruit fruit = new Fruit(spawnDef, ubjects, world);
		fruit.throwUp(power);
		fruits.add(fruit);
	}

	/**
	 * Add score to the fields and play nessesary animation
	 * 
	 * @param addScore
	 * @param where
	 */
	private void addScore(int addScore, Vector2 where) {
		score += addScore;
		scoreTexts.add(new FloatingText(addScore, where, 4));
	}

	/**
	 * Make the game end and show the score screen
	 */
	private void endGame() {

		displayScore = score;

		SceneManager.showChildScene(this, new ScoreScreen(score));
	}

	/**
	 * Calculate score by combo and play nessesary animation
	 * 
	 * @param combo
	 * @param position
	 */
	final void addCombo(int combo, Vector2 position) {
		if (combo > 1) {
			score += combo * 200;
			FloatingText floatingScore = new FloatingText(Helper.formatString(
					"x%d +%d", combo, combo * 200), position, 5);
			floatingScore.drift.set(0, 5);
			floatingScore.font = GameAssets.font30WhiteGradient;
			floatingScore.color.set(0.2f, 1, 0.2f, 1);
			scoreTexts.add(floatingScore);
		}
	}

	/**
	 * Check the timeLeft condition to spawn new objects in level.
	 */
	private void spawnObjects() {
		// Spawning is keyed on whole seconds left. fruitSpawnedThisTick stops a second that is a
		// multiple of 3 from spawning again on every physics step of that second.
		int secondsLeft = (int) timeLeft;
		if (!fruitSpawnedThisTick && secondsLeft % 3 == 0) {
			fruitSpawnedThisTick = true;
			spawnFruit(1, 1 + GameConstants.RANDOM.nextFloat() * 0.5f);
			// Checked inside the multiple-of-3 branch: at a multiple of 24 four extra fruits
			// spawn, otherwise at a multiple of 12 one extra fruit spawns. The same applies when 0
			// seconds are left.
			if (secondsLeft % 24 == 0) {
				spawnFruit(1, 1.1f);
				spawnFruit(1, 1.3f);
				spawnFruit(1, 1.1f);
				spawnFruit(2, 1.5f);
			} else if (secondsLeft % 12 == 0) {
				spawnFruit(0, 1 + GameConstants.RANDOM.nextFloat() * 0.5f);
			}
		} else if (secondsLeft % 3 != 0) {
			fruitSpawnedThisTick = false;
		}

		// spawn bow appearance
		if (!bowAppearanceSpawned && score > 9000) {
			bowAppearanceSpawned = true;
			spawnDef.type = UbjectType.BOW_APPEARANCE_0;
			spawnDef.specificKind = 0;
			spawnDef.x = 2
					+ (GameConstants.RANDOM.nextFloat() * SPAWN_WIDTH / 2 * (GameConstants.RANDOM
							.nextBoolean() ? 1 : -1));
			spawnDef.y = BOTTOM_Y;
			new BowAppearance(spawnDef, ubjects, world, Helper
					.getAnotherBowAppearanceIndex(Config.getBowAppearanceIndex()))
					.throwUp(1);
		}
	}

	/**
	 * Condition to check if the player can shoot.
	 * 
	 * @return
	 */
	private boolean canShoot() {
		return timeLeft <= totalTime;
	}

	/**
	 * Called when player have actually touch screen.
	 * 
	 * @param touch
	 */
	public void onTouchDown(Vector2 touch) {
		if (!aiming && canShoot()) {
			pressPoint.set(touch);
			bow.readyToFire();
			aiming = true;
			if (shootMode == 0) {
				// DO NOTHING
			} else if (shootMode == 1) {
				Vector2 v = bow.getBody().getPosition();
				float x = v.x;
				float y = v.y;
				bow.adjustFire((new Vector2(pressPoint.x - x, pressPoint.y - y))
						.mul(0.15f).len(), (float) Math.atan2(pressPoint.y - y,
						pressPoint.x - x)
						+ 3.14f);
			}
		}
	}

	/**
	 * Called when player drag the finger in screen
	 * 
	 * @param touch
	 */
	public void onTouchDragged(Vector2 touch) {
		if (aiming) {
			if (shootMode == 0) {
				float x = pressPoint.x;
				float y = pressPoint.y;
				// In drag mode, power is the drag length × 0.15. A drag that starts on the bow
				// gets 4× that power.
				float power = (new Vector2(touch.x - x, touch.y - y)).mul(0.15f)
						.len()
						* (bow.containsTouch(pressPoint) ? 4 : 1);
				float angle = (float) Math.atan2(touch.y - y, touch.x - x);
				bow.adjustFire(power, angle);
			} else if (shootMode == 1) {
				Vector2 v = bow.getBody().getPosition();
				float x = v.x;
				float y = v.y;
				bow.adjustFire((new Vector2(touch.x - x, touch.y - y)).mul(0.15f)
						.len(), (float) Math.atan2(touch.y - y, touch.x - x)
						+ 3.14f);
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
	 * Called when player finish touching screen
	 * 
	 * @param touch
	 */
	public void onTouchUp(Vector2 touch) {
		if (aiming) {
			if (shootMode == 0) {
				float x = pressPoint.x;
				float y = pressPoint.y;
				float power = (new Vector2(touch.x - x, touch.y - y)).mul(0.15f)
						.len()
						* (bow.containsTouch(pressPoint) ? 4 : 1);
				float angle = (float) Math.atan2(touch.y - y, touch.x - x);
				bow.adjustFire(power, angle);
			} else if (shootMode == 1) {
				Vector2 v = bow.getBody().getPosition();
				float x = v.x;
				float y = v.y;
				bow.adjustFire((new Vector2(touch.x - x, touch.y - y)).mul(0.15f)
						.len(), (float) Math.atan2(touch.y - y, touch.x - x)
						+ 3.14f);
			}
			bow.fire();
			aiming = false;
			// Each shot costs 50 points, charged at the bow's position.
			addScore(-50, bow.getBody().getPosition());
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
		// Pausing this scene is handled the same way as going back
		back();
		return true;
	}

	@Override
	public void render() {

		// get camera ready
		viewCamera.update();
		batch.setProjectionMatrix(viewCamera.combined);
		batch.begin();

		// draw background
		batch.draw(GameAssets.gameImages[0], -viewCamera.viewportWidth / 2
				+ viewCamera.position.x, -viewCamera.viewportHeight / 2
				+ viewCamera.position.y, viewCamera.viewportWidth / 2,
				viewCamera.viewportHeight / 2, viewCamera.viewportWidth,
				viewCamera.viewportHeight, 1f, 1f, 0f);

		// draw ubjects
		ubjects.draw(batch);
		bow.drawTop(batch);

		// draw score text
		for (FloatingText drawedText : scoreTexts) {
			drawedText.draw(batch);
		}

		// touchPoint is reused here as a scratch holder for the camera centre; it is overwritten
		// by the next touch event.
		touchPoint.set(viewCamera.position.x, viewCamera.position.y);

		Helper.drawR(batch, GameAssets.uiMinigame, -320 + touchPoint.x,
				touchPoint.y + 300);

		// draw clock
		Helper.drawR(batch, GameAssets.uiTime, -10 + touchPoint.x,
				touchPoint.y + 300);
		Helper.drawTextR(batch, GameAssets.font30White,
				String.valueOf((int) timeLeft), Helper.TextAlign.LEFT,
				Helper.getColor(0.2f, 0.4f, 0.9f), -20 + touchPoint.x,
				touchPoint.y + 320);

		// draw score
		Helper.drawR(batch, GameAssets.uiScore, 300 + touchPoint.x,
				touchPoint.y + 300);
		Helper.drawTextR(batch, GameAssets.font30White,
				String.valueOf(displayScore), Helper.TextAlign.LEFT, 260
						+ touchPoint.x, touchPoint.y + 323);

		// end batch drawing
		batch.end();

		// draw debug physics
		debugCamera.position.set(viewCamera.position.cpy().div(15));
		debugCamera.update();
		// Debug physics only draws while the Menu key is held.
		if (Gdx.input.isKeyPressed(Keys.MENU)) {
			debugRenderer.render(world, debugCamera.combined);
		}

		// end render stage
		stage.draw();
	}

	@Override
	public void show() {

		GameConstants.PLATFORM_SPECIFIC.hideAds();

		// set background music
		AudioManager.setMusic(GameAssets.musicGame[0]);

		if (GameConstants.NEED_SHOOT_REMIND) {
			// The help screen shows only once, because the flag is cleared before the child scene
			// is added.
			GameConstants.NEED_SHOOT_REMIND = false;
			SceneManager.showChildScene(this, new HelpScreen());
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// perform normal game interaction
		debugCamera.unproject(touchVector.set(x, y, 0));
		// Touches are converted into physics units with the debug camera, not the view camera,
		// because aiming compares them with body positions.
		touchVector.x = Helper.roundToNDecimal(touchVector.x, 3);
		touchVector.y = Helper.roundToNDecimal(touchVector.y, 3);
		onTouchDown(touchPoint.set(touchVector.x, touchVector.y));
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		// perform normal game interaction
		debugCamera.unproject(touchVector.set(x, y, 0));
		touchVector.x = Helper.roundToNDecimal(touchVector.x, 3);
		touchVector.y = Helper.roundToNDecimal(touchVector.y, 3);
		onTouchDragged(touchPoint.set(touchVector.x, touchVector.y));
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// perform normal game interaction
		debugCamera.unproject(touchVector.set(x, y, 0));
		touchVector.x = Helper.roundToNDecimal(touchVector.x, 3);
		touchVector.y = Helper.roundToNDecimal(touchVector.y, 3);
		onTouchUp(touchPoint.set(touchVector.x, touchVector.y));
		return super.touchUp(x, y, pointer, button);
	}

	@Override
	public void update(float delta) {

		// update physics engine
		accumulator += delta;
		if (accumulator >= 0.015f) {
			accumulator = 0;
		}
		if (accumulator == 0) {

			// update score
			animateScore(0.03f);

			// update floating text
			Iterator<FloatingText> iter = scoreTexts.iterator();
			while (iter.hasNext()) {
				FloatingText text = iter.next();
				if (!text.isFinished()) {
					text.update(0.03f);
				} else {
					iter.remove();
				}
			}

			// The clock counts down even when the guard below ends the game.
			timeLeft -= 0.03f;

			// don't update if level has end
			if (timeLeft > 0) {
				world.step(0.03f, 10, 10);

				// spawn objects
				spawnObjects();

				// perform actions from pending list, appear on collisions last
				// world.step
				for (Runnable action : pendingActions) {
					action.run();
				}
				pendingActions.clear();

				// synchronize drawing Ubject with physics Body
				Iterator<Ubject> iter2 = ubjects.getAllInOrder().iterator();
				while (iter2.hasNext()) {
					Ubject u = iter2.next();

					// Objects marked for removal still get one last update before they are
					// unlinked from the draw list.
					if (u.isNeedRemove()) {
						u.update(0.03f);
						iter2.remove();
						continue;
					}
					u.update(0.03f);
				}

				// add piece of wood to weld joint
				for (BodyPair bodyPair : stickQueue) {
					// first, re-order the object so that the first body is on
					// top of the second one
					Arrow arrow = (Arrow) bodyPair.bodyA.getUserData();
					ubjects.moveToBehind(arrow,
							(Ubject) bodyPair.bodyB.getUserData());
					Vector2 p = arrow.getWorldHeadPosition();
					WeldJointDef jointDef = new WeldJointDef();
					jointDef.bodyA = bodyPair.bodyB;
					jointDef.bodyB = bodyPair.bodyA;
					// The weld anchor is the arrow head, joining it to the struck body at the
					// point of impact.
					jointDef.initialize(bodyPair.bodyB, bodyPair.bodyA, p);
					world.createJoint(jointDef);

					// ready to remove the first body
					if (arrow.getNumCarry() > 0) {
						addScore(50, arrow.getWorldTailPosition());
					}
					arrow.delayDestroy(1);
				}
				stickQueue.clear();

				// check to remove unnessesary objects
				Iterator<Fruit> i = fruits.iterator();
				while (i.hasNext()) {
					Fruit fruit = i.next();
					Vector2 p = fruit.getBody().getPosition();
					// Fruits that fall below the floor are removed. They score only right of x =
					// 20 (the Scoring Area), and the floating text is shown 8 units higher.
					if (p.y < BOTTOM_Y) {
						if (p.x > SCORE_LINE_X) {
							// p.add changes the body's position vector in place, which is fine
							// here because the fruit is destroyed right after.
							addScore(fruit.getScore(), p.add(0, 8));
						}
						fruit.destroy();
						i.remove();
					}
				}

			} else {
				// timeLeft is clamped to 0, and endGame runs on every later step while this scene
				// keeps updating.
				timeLeft = 0;
				endGame();
			}

			// update pause button
			stage.act(0.03f);
		}
	}
}
