/*
 * Interactive level editor: it rebuilds a level's Ubjects in a Box2D world and lets the user pick,
 * move, rotate, clone, delete, restack and create them with mouse and keys. It then saves the
 * level to disk and opens it in PlayScreen for testing. Keys set editMode in keyUp, and the touch
 * and scroll handlers act on that mode. Picking shares touchPoint and hitBody with
 * BodyQueryCallback: a handler unprojects the pointer through debugCamera into world units and
 * runs a tiny AABB query, which fills hitBody. The property window moves input from this screen to
 * the stage until DoneClickListener moves it back.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.LevelManager;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Animal;
import com.talvovex.viper.specific.ubjects.ArrowSpecialMaker;
import com.talvovex.viper.specific.ubjects.Balance;
import com.talvovex.viper.specific.ubjects.Ball;
import com.talvovex.viper.specific.ubjects.Balloon;
import com.talvovex.viper.specific.ubjects.Bottom;
import com.talvovex.viper.specific.ubjects.Bow;
import com.talvovex.viper.specific.ubjects.BoxIron;
import com.talvovex.viper.specific.ubjects.BoxWooden;
import com.talvovex.viper.specific.ubjects.Breakable;
import com.talvovex.viper.specific.ubjects.Brick;
import com.talvovex.viper.specific.ubjects.Column;
import com.talvovex.viper.specific.ubjects.Decoration;
import com.talvovex.viper.specific.ubjects.Door;
import com.talvovex.viper.specific.ubjects.Ghost;
import com.talvovex.viper.specific.ubjects.Grass;
import com.talvovex.viper.specific.ubjects.GravityInverse;
import com.talvovex.viper.specific.ubjects.Ground;
import com.talvovex.viper.specific.ubjects.HealthBox;
import com.talvovex.viper.specific.ubjects.Holder;
import com.talvovex.viper.specific.ubjects.InnerText;
import com.talvovex.viper.specific.ubjects.ItemHelper;
import com.talvovex.viper.specific.ubjects.Light;
import com.talvovex.viper.specific.ubjects.LightKeeper;
import com.talvovex.viper.specific.ubjects.Magnet;
import com.talvovex.viper.specific.ubjects.Platform;
import com.talvovex.viper.specific.ubjects.Rock;
import com.talvovex.viper.specific.ubjects.Row;
import com.talvovex.viper.specific.ubjects.SoftBody;
import com.talvovex.viper.specific.ubjects.Spring;
import com.talvovex.viper.specific.ubjects.SunMoon;
import com.talvovex.viper.specific.ubjects.TNT;
import com.talvovex.viper.specific.ubjects.Teleport;
import com.talvovex.viper.specific.ubjects.Transporter;
import com.talvovex.viper.specific.ubjects.Trigger;
import com.talvovex.viper.specific.ubjects.ViceShooter;
import com.talvovex.viper.specific.ubjects.Wildmill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LevelEditorScreen extends ExtendedScene {

	// Level
	private LevelDef levelDef;

	// World camera: in UI unit
	private Camera worldCamera;

	// Rendering
	private SpriteBatch batch;

	// Debug camera: map UI -> world
	private Camera debugCamera;

	// Debugging
	private Box2DDebugRenderer debugRenderer;

	// Physics
	World world;

	// Visual manager
	VisualMananger visualManager;

	// Fixture to be destroyed
	public static ArrayList<Fixture> destroyQueue = new ArrayList<Fixture>();

	// Mode
	private int editMode;

	// UI
	Stage stage;
	private Skin skin;
	/**
	 * Shared with DoneClickListener, which hides it again.
	 */
	Window propertyWindow;

	// Ubjects
	private Bow playerBow;
	/**
	 * Ubjects the user can edit and save; the player bow is kept apart in playerBow and never
	 * enters this list.
	 */
	private ArrayList<Ubject> ubjects = new ArrayList<Ubject>();

	/**
	 * Order matters: world and visualManager must exist before initUbjects builds into them. The
	 * debug camera covers the same view at 1/15 scale, 64 by about 42.7 world units, which is the
	 * UI-to-Box2D unit ratio used throughout this screen.
	 */
	public LevelEditorScreen(LevelDef nextLevel) {
		// Set level
		this.levelDef = nextLevel;

		// Init camera
		this.worldCamera = new OrthographicCamera(960f, 640f);
		worldCamera.position.set(0, 0, 0);

		// Init renderer
		this.batch = GameConstants.BATCH;

		// Init debug camera
		this.debugCamera = new OrthographicCamera(960f / 15f, 640f / 15f);
		debugCamera.position.set(0, 0, 0);

		// Init renderer
		this.debugRenderer = new Box2DDebugRenderer();

		// Init physics
		this.world = new World(new Vector2(0, -10), true);

		// Init visual manager
		this.visualManager = new VisualMananger();

		// Set default edit mode
		editMode = 0;

		// Load all initial Ubjects
		initUbjects();

		// Setup UI
		this.skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		// The stage uses the same 960 by 640 virtual size; the window starts hidden and only
		// appears through showProperties.
		this.stage = new Stage(960f, 640f, false);
		this.propertyWindow = new Window("Properties", skin);
		propertyWindow.setVisible(false);
		stage.addActor(propertyWindow);

		// Applies the level's zoom factor to both base viewports.
		updateViewport();
	}

	/**
	 * Clears and refills ubjects from levelDef through Helper, with RopeCageInitHandler called on
	 * each Ubject to build ropes and cages. It then creates the player's bow at the level's start
	 * position.
	 */
	private void initUbjects() {
		ubjects.clear();

		// Load all Ubjects
		Helper.createUbjects(visualManager, world, this.levelDef, ubjects,
				new RopeCageInitHandler(this));

		// Create player
		playerBow = new Bow(visualManager, world, 0, levelDef.startPosition.x,
				levelDef.startPosition.y, true, 0, 0, 0, 0, 0, 0);
		// The bow goes into the visual manager and is moved to the top of its order, but is not
		// added to ubjects.
		visualManager.moveToTop(playerBow);
	}

	/**
	 * Opens the property window for any map of named Any values; the list and field listeners edit
	 * that map directly, so there is no separate apply step.
	 */
	private void showProperties(String name, HashMap<String, Any> properties) {
		// Reset window
		getInputMultiplexer().addProcessor(stage);
		getInputMultiplexer().removeProcessor(this);
		// Clearing drops the previous list, field and button, so repeated opens don't stack rows.
		propertyWindow.clear();
		propertyWindow.setTitle(name);

		// Create key list
		ArrayList<String> keyList = new ArrayList<String>(properties.keySet());
		// Keys are sorted so the list order is stable between opens.
		Collections.sort(keyList);
		List list = new List(keyList.toArray(), skin);
		TextField field = new TextField("", skin);
		list.addListener(new ListTouchListener(this, properties, list, field));
		// The field stays hidden until a row whose key has a value is touched.
		field.setVisible(false);
		field.setTextFieldListener(new ListTextListener(this, list, properties));

		// Add view
		propertyWindow.setWidth(400);
		propertyWindow.setHeight(400);
		// The first row expands, with the scroll pane filling the left cell and the field on the
		// right. The second row leaves its first cell empty so Done sits under the field.
		propertyWindow.row().expand();
		propertyWindow.add(new ScrollPane(list, skin)).fill();
		propertyWindow.add(field);
		Button doneBtn = new TextButton("Done", skin);
		// Added as a capture listener, so it handles the click before the button's own listeners.
		doneBtn.addCaptureListener(new DoneClickListener(this, field));
		propertyWindow.row();
		propertyWindow.add();
		propertyWindow.add(doneBtn).fill();

		// Show properties
		propertyWindow.setVisible(true);
	}

	/**
	 * Scales both viewports from the fixed 960 by 640 base by the level's zoom factor, keeping the
	 * 1/15 ratio so debug shapes line up with sprites. With zoom 1.5 the world view is 1440 by 960
	 * and the debug view 96 by 64; render's camera updates pick this up.
	 */
	final void updateViewport() {
		// Set camera height & view port
		this.worldCamera.viewportWidth = 960f * levelDef.getZoomFactor();
		this.worldCamera.viewportHeight = 640f * levelDef.getZoomFactor();
		this.debugCamera.viewportWidth = 960f / 15f * levelDef.getZoomFactor();
		this.debugCamera.viewportHeight = 640f / 15f * levelDef.getZoomFactor();
	}

	/**
	 * Rebuilds levelDef from the live editor state, writes it under its index and switches to
	 * PlayScreen, so Enter both saves and tests.
	 */
	private void saveLevel() {
		// Record player position
		levelDef.startPosition.set(playerBow.getBody().getPosition());

		// Record Ubjects
		levelDef.ubjectsDef.clear();
		// Walking the visual manager rather than ubjects saves Ubjects in their current visual
		// order. The contains check drops entries such as the bow that are drawn but not editable.
		for (Ubject ubject : visualManager.getAllInOrder()) {
			// If not an Ubject, then ignore
			if (ubjects.contains(ubject)) {
				levelDef.ubjectsDef.add(ubject.toDef());
			}
		}

		// Write level to disk
		LevelManager.writeLevel(levelDef.index, levelDef);
		SceneManager.showScene(new PlayScreen(levelDef));
	}

	/**
	 * Back leaves for level select without calling saveLevel.
	 */
	@Override
	public boolean back() {
		SceneManager.showScene(new LevelSelectScreen());
		return true;
	}

	/**
	 * The batch comes from GameConstants.BATCH and is not disposed here; only what this screen
	 * created is released before the parent.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		world.dispose();
		debugRenderer.dispose();
		skin.dispose();
		super.dispose();
	}

	/**
	 * Modes are 0 for select and drag, -1 delete, -2 properties and -3 clone. Any other key code
	 * is stored as is and read by touchUp as the kind to create; for example, releasing B makes
	 * later clicks create a TNT. Modes change on key release, not on press.
	 */
	@Override
	public boolean keyUp(int keycode) {
		super.keyUp(keycode);

		switch (keycode) {
		case Keys.UP:
		case Keys.DOWN:
		case Keys.LEFT:
		case Keys.RIGHT:
			// Camera keys keep the current mode
			break;
		case Keys.ALT_LEFT:
		case Keys.ALT_RIGHT:
		case Keys.SHIFT_LEFT:
		case Keys.SHIFT_RIGHT:
		// Modifiers and space return to select mode. ALT and SHIFT also act while held in
		// touchDragged, update and scrolled, so using them leaves the editor in select mode
		// afterwards.
		case Keys.SPACE:
			editMode = 0;
			break;
		case Keys.ENTER:
			// Test level
			saveLevel();
			break;
		case Keys.DEL:
			editMode = -1;
			break;
		case Keys.CONTROL_LEFT:
		case Keys.CONTROL_RIGHT:
			editMode = -2;
			break;
		case Keys.INSERT:
			editMode = -3; // clone
			break;
		// Keys with no case in touchUp, such as C, make clicks create nothing.
		default:
			// Any other key selects the kind of Ubject to create
			editMode = keycode;
			break;
		}

		return true;
	}

	/**
	 * Draws sprites with worldCamera, then Box2D debug shapes with debugCamera, then the stage
	 * last, so the property window covers both.
	 */
	@Override
	public void render() {
		// ------ Update camera
		worldCamera.update();
		batch.setProjectionMatrix(worldCamera.combined);

		// ------ Render UI
		batch.begin();

		// Draw mouse
		batch.draw(GameAssets.dot, -3, -3, 3f, 3f, 6f, 6f, 1f, 1f, 0f);

		// Draw Ubjects
		visualManager.draw(batch);

		// After the batch ends, debugCamera follows worldCamera at 1/15 scale; a world camera at
		// (300, 150) puts the debug camera at (20, 10).
		batch.end();

		// ------ Debug rendering
		// Sync debug camera with game camera
		debugCamera.position.set(worldCamera.position.cpy().div(15f));
		// Update debug camera
		debugCamera.update();

		// Debug logger
		debugRenderer.render(world, debugCamera.combined);

		// ------ Render UI
		stage.draw();
	}

	/**
	 * Scroll acts only in select mode while nothing is grabbed. It picks the body under the mouse,
	 * read from Gdx.input because scroll events carry no position. Left shift moves it in the
	 * visual manager's order and right shift changes its z-index; otherwise the specific kind
	 * steps by one, so kind 2 becomes 3 on a positive amount. The bow is skipped.
	 */
	@Override
	public boolean scrolled(int amount) {
		super.scrolled(amount);

		if (hitBody == null && editMode == 0) {
			// Set query area
			debugCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx
					.input.getY(), 0));

			// Find hit body
			hitBody = null;
			// A box of plus or minus 0.0001 around the point gathers candidate fixtures, and
			// BodyQueryCallback then tests the exact point.
			world.QueryAABB(queryCallback, touchPoint.x - 0.0001f,
					touchPoint.y - 0.0001f, touchPoint.x + 0.0001f,
					touchPoint.y + 0.0001f);

			// Change properties of hit body
			if (hitBody != null && hitBody != playerBow.getBody()) {
				Ubject entity = (Ubject) hitBody.getUserData();
				if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
					if (amount > 0) {
						visualManager.moveDown(entity);
					} else {
						visualManager.moveUp(entity);
					}
				} else if (Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
					if (amount > 0) {
						visualManager.moveToPreviousZIndex(entity);
					} else {
						visualManager.moveToNextZIndex(entity);
					}
				} else {
					entity.chooseSpecificKind(entity.getSpecificKind()
					+ (amount > 0 ? 1 : -1));
				}
			}
			// Cleared so the scroll pick doesn't stay highlighted or draggable.
			hitBody = null;
		}
		return true;
	}

	@Override
	public void show() {
		// Resume game sound
		GameConstants.PLATFORM_SPECIFIC.hideAds();
	}

	/**
	 * Shared scratch vector: handlers unproject into it and BodyQueryCallback reads it, so after
	 * each unproject it holds world units.
	 */
	Vector3 touchPoint = new Vector3();
	/**
	 * Set by touchDown's query and kept until touchUp; meanwhile touchDragged moves it and update
	 * rotates and highlights it.
	 */
	Body hitBody = null;

	private QueryCallback queryCallback = new BodyQueryCallback(this);

	/**
	 * Every touch runs the pick. In select mode the action is deferred to touchDragged and update
	 * through hitBody, while the other modes act here at once. A touch on empty space leaves
	 * hitBody null and does nothing here.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		super.touchDown(screenX, screenY, pointer, button);

		// Choose hit body
		debugCamera.unproject(touchPoint.set(screenX, screenY, 0));
		// Reset before the query because the callback writes hitBody only on a hit.
		hitBody = null;
		world.QueryAABB(queryCallback, touchPoint.x - 0.0001f, touchPoint.y
				- 0.0001f, touchPoint.x + 0.0001f, touchPoint.y + 0.0001f);

		if (hitBody != null) {

			switch (editMode) {
			case -3: // clone mode
				// The bow can't be cloned or deleted.
				if (hitBody != playerBow.getBody()) {
					// Create definition
					UbjectDef uDef = ((Ubject) hitBody.getUserData()).toDef()
							.clone(levelDef);

					// Create Ubject
					Ubject ubject = Helper.createUbjectByDef(uDef,
							visualManager, world);
					// Added to ubjects so saveLevel writes the clone.
					ubjects.add(ubject);
				}
				break;
			case -2: // properties mode
				// Touching the bow opens the level's own properties instead.
				if (hitBody != playerBow.getBody()) {
					// Show Ubject properties
					UbjectDef uDef = ((Ubject) hitBody.getUserData())
							.getDef();
					showProperties("Ubject ID: " + uDef.id, uDef.properties);
				} else {
					// Show level properties
					showProperties("Level", levelDef.properties);
				}
				break;
			case -1: // delete mode
				if (hitBody != playerBow.getBody()) {
					// Delete
					ubjects.remove(hitBody.getUserData());
					visualManager.remove(hitBody.getUserData());
					((Ubject) hitBody.getUserData()).destroyBodyDANGEROUS();
				}
				break;
			}
		}

		return true;
	}

	/**
	 * Moves the grabbed body to the pointer, keeping its angle; the bow can be dragged too, which
	 * sets the start position saveLevel records. In modes other than 0 a grabbed body stays put.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		super.touchDragged(screenX, screenY, pointer);
		if (hitBody != null && editMode == 0) {
			// Set to touch position
			debugCamera.unproject(touchPoint.set(screenX, screenY, 0));

			// Snap to grid
			if (Gdx.input.isKeyPressed(Keys.ALT_LEFT)) {
				// Left ALT snaps to multiples of 4 world units, truncating toward zero: 9.7
				// becomes 8 and -9.7 becomes -8.
				touchPoint.x = (int) (touchPoint.x / 4f) * 4;
				touchPoint.y = (int) (touchPoint.y / 4f) * 4;
			}

			hitBody.setTransform(touchPoint.x, touchPoint.y,
					hitBody.getAngle());
		}
		return true;
	}

	/**
	 * Releasing ends any drag. When editMode holds a creation key, it builds that Ubject at the
	 * release point with kind 0, angle 0 and the level's next ID. Modes 0, -1, -2 and -3 match no
	 * case and create nothing.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		super.touchUp(screenX, screenY, pointer, button);

		// Convert to world coordinate
		debugCamera.unproject(touchPoint.set(screenX, screenY, 0));

		// Reset
		if (hitBody != null) {
			hitBody = null;
		}

		// Create default definition
		UbjectDef def = new UbjectDef();
		def.id = levelDef.getNextID();
		def.specificKind = 0;
		def.x = touchPoint.x;
		def.y = touchPoint.y;
		def.angle = 0;

		// The edit mode holds the key code of the chosen Ubject kind
		switch (editMode) {
		case Keys.NUM_0:
			ubjects.add(new Brick(def, visualManager, world));
			break;
		case Keys.NUM_1:
			ubjects.add(new Holder(def, visualManager, world));
			break;
		case Keys.NUM_2:
			ubjects.add(new Ground(def, visualManager, world));
			break;
		case Keys.NUM_3:
			ubjects.add(new Column(def, visualManager, world));
			break;
		case Keys.NUM_4:
			ubjects.add(new Row(def, visualManager, world));
			break;
		case Keys.NUM_5:
			ubjects.add(new Rock(def, visualManager, world));
			break;
		case Keys.NUM_6:
			ubjects.add(new Platform(def, visualManager, world));
			break;
		case Keys.NUM_7:
			ubjects.add(new ItemHelper(def, visualManager, world));
			break;
		case Keys.NUM_8:
			ubjects.add(new BoxWooden(def, visualManager, world));
			break;
		case Keys.NUM_9:
			ubjects.add(new BoxIron(def, visualManager, world));
			break;
		case Keys.A:
			ubjects.add(new Animal(def, visualManager, world));
			break;
		case Keys.B:
			ubjects.add(new TNT(def, visualManager, world));
			break;
		case Keys.D:
			ubjects.add(new Decoration(def, visualManager, world));
			break;
		case Keys.E:
			ubjects.add(new Balance(def, visualManager, world));
			break;
		case Keys.F:
			ubjects.add(new ArrowSpecialMaker(def, visualManager, world));
			break;
		case Keys.G:
			ubjects.add(new Grass(def, visualManager, world));
			break;
		case Keys.H:
			ubjects.add(new HealthBox(def, visualManager, world));
			break;
		case Keys.I:
			ubjects.add(new Spring(def, visualManager, world));
			break;
		case Keys.J:
			ubjects.add(new InnerText(def, visualManager, world));
			break;
		case Keys.K:
			ubjects.add(new SoftBody(def, visualManager, world));
			break;
		case Keys.L:
			ubjects.add(new Trigger(def, visualManager, world));
			break;
		case Keys.M:
			ubjects.add(new Magnet(def, visualManager, world));
			break;
		case Keys.N:
			ubjects.add(new Balloon(def, visualManager, world));
			break;
		case Keys.O:
			ubjects.add(new Ball(def, visualManager, world));
			break;
		case Keys.P:
			ubjects.add(new Breakable(def, visualManager, world));
			break;
		case Keys.Q:
			ubjects.add(new Light(def, visualManager, world));
			break;
		case Keys.R:
			ubjects.add(new Door(def, visualManager, world));
			break;
		case Keys.S:
			ubjects.add(new SunMoon(def, visualManager, world));
			break;
		case Keys.T:
			ubjects.add(new Teleport(def, visualManager, world));
			break;
		case Keys.U:
			ubjects.add(new Ghost(def, visualManager, world));
			break;
		case Keys.V:
			ubjects.add(new ViceShooter(def, visualManager, world));
			break;
		case Keys.W:
			ubjects.add(new Wildmill(def, visualManager, world));
			break;
		case Keys.X:
			ubjects.add(new GravityInverse(def, visualManager, world));
			break;
		case Keys.Y:
			ubjects.add(new Transporter(def, visualManager, world));
			break;
		case Keys.Z:
			ubjects.add(new LightKeeper(def, visualManager, world));
			break;
		case Keys.MINUS:
			ubjects.add(new Bottom(def, visualManager, world));
			break;
		}
		return true;
	}

	/**
	 * Holding right ALT steps physics at a fixed 0.015 s with 10 velocity and 10 position
	 * iterations, so the level can be previewed in motion; otherwise the world stays frozen.
	 */
	@Override
	public void update(float deltaTime) {
		if (Gdx.input.isKeyPressed(Keys.ALT_RIGHT)) {
			world.step(0.015f, 10, 10);
		}

		// Remove unused fixtures
		for (Fixture f : destroyQueue) {
			// Fixtures in the static destroyQueue are destroyed here, outside the world step,
			// because Box2D does not allow fixtures to change during a step.
			f.getBody().destroyFixture(f);
		}
		destroyQueue.clear();

		// Control life cycle
		if (hitBody != null && editMode == 0 && hitBody != playerBow.getBody()) {
			// Rotate object
			if (Gdx.input.isButtonPressed(Buttons.RIGHT)) {
				// Holding the right button turns the grabbed body at 3.14 rad per second, about
				// half a turn; at 60 frames a second that is about 0.052 rad per frame. The bow is
				// never rotated.
				hitBody.setTransform(hitBody.getPosition(),
						hitBody.getAngle() + 3.14f * deltaTime);
			}
		}

		// Set hit entity
		if (hitBody != null) {
			// The highlight follows hitBody, so it shows only while a body is grabbed.
			visualManager.setHighlight((Ubject) hitBody.getUserData());
		} else {
			visualManager.setHighlight(null);
		}

		// Update UI
		stage.act(deltaTime);

		// Control camera
		if (getInputMultiplexer().getProcessors().contains(this, true)) {
			// Camera keys work only while this screen is in the multiplexer, not while the
			// property window holds input. The view moves 900 UI units per second, so one second
			// of UP shifts it 900 units.
			float cameraSpeed = 300f * 3f;
			if (Gdx.input.isKeyPressed(Keys.UP)) {
				worldCamera.translate(0f, cameraSpeed * deltaTime, 0f);
			}
			if (Gdx.input.isKeyPressed(Keys.DOWN)) {
				worldCamera.translate(0f, -cameraSpeed * deltaTime, 0f);
			}
			if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				worldCamera.translate(-cameraSpeed * deltaTime, 0f, 0f);
			}
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				worldCamera.translate(cameraSpeed * deltaTime, 0f, 0f);
			}
		}
	}
}
