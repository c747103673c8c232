/*
 * An interactive level editor that loads a LevelDef into a Box2D world and lets the user pick,
 * drag, rotate, delete, duplicate and place objects with mouse and keyboard, then saves and plays
 * the level. Key releases set an integer mode. touchDown picks the body under the cursor with an
 * AABB query and acts on it according to that mode, touchDragged moves it, and touchUp creates a
 * new object whose class is chosen by the mode. The hitBody field is shared by these handlers and
 * by update, which rotates and highlights it. Property editing hands input from this scene to a
 * scene2d stage until Done is pressed, which restores input and re-applies the zoom factor to both
 * cameras.
 */
package com.talvovex.viper.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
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
import com.talvovex.viper.specific.ubjects.Cage;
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
import com.talvovex.viper.specific.ubjects.Rope;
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

public class LevelEditor extends ExtendedScene {

	/**
	 * Static, so it is shared by every editor instance. Entries are destroyed and the list is
	 * cleared in update, outside the world step.
	 */
	public static ArrayList<Fixture> tobeDestroyFixture = new ArrayList<Fixture>();
	
	private Bow bow;
	/**
	 * Objects loaded or placed by the editor. saveAndTestLevel writes out only members of this
	 * list, so the bow, which is never added, is not saved as an object.
	 */
	private ArrayList<Ubject> ubjects = new ArrayList<Ubject>();

	/**
	 * Reused for every pointer event. After unproject it holds world coordinates, and hitCallback
	 * reads it to test fixtures.
	 */
	private Vector3 mousePoint = new Vector3();
	/**
	 * Body under the cursor from the last query, or null when none was found or the pointer was
	 * released.
	 */
	private Body hitBody = null;
	/**
	 * The AABB query reports any fixture whose bounding box touches the tiny query box, so
	 * testPoint checks that the exact shape contains the point. Returning false ends the query at
	 * the first real hit, so with overlapping bodies the winner depends on Box2D's report order.
	 */
	private QueryCallback hitCallback = new QueryCallback() {
		@Override
		public boolean reportFixture(Fixture fixture) {
			if (fixture.testPoint(mousePoint.x, mousePoint.y)) {
				hitBody = fixture.getBody();
				return false;
			} else
				return true;
		}
	};

	private LevelDef levelDef;
	private Camera camera;
	private SpriteBatch batch;
	private Camera worldCamera;
	private Box2DDebugRenderer b2dRenderer;
	private World world;
	private VisualMananger visualManager;

	/**
	 * 0 means select, move and rotate; -1 delete; -2 edit properties; -3 duplicate. Any other
	 * value is the keycode of the last released key, which touchUp uses to pick the class of a new
	 * object.
	 */
	private int mode;
	private Skin skin;
	private Stage stage;
	private Window window;

	public LevelEditor(LevelDef levelDef_) {
		levelDef = levelDef_;
		// Draws sprites in screen units. worldCamera draws physics in Box2D units and is kept
		// aligned with it in render.
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		camera.position.set(0, 0, 0);
		batch = Global.batch;
		worldCamera = new OrthographicCamera(Global.B2D_CAMERA_WIDTH, Global.B2D_CAMERA_HEIGHT);
		worldCamera.position.set(0, 0, 0);
		b2dRenderer = new Box2DDebugRenderer();
		// Gravity points down the y axis. The world is only stepped while right Alt is held, so
		// the editor stays frozen by default.
		world = new World(new Vector2(0, -10), true);
		visualManager = new VisualMananger();
		mode = 0;
		// Must run after world and visualManager exist, because every loaded object is built into
		// them.
		this.createWorld();

		// GUI Part
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		// The stage is only added to the input multiplexer while the properties window is open.
		stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		window = new Window("Properties", skin);
		window.setVisible(false);

		stage.addActor(window);

		// Applies the level's zoom factor to both viewports before the first frame.
		updateValues();
	}

	@Override
	public void dispose() {
		stage.dispose();
		skin.dispose();
		b2dRenderer.dispose();
		world.dispose();
		super.dispose();
	}

	public void show() {
		Global.platformSpecific.hideAds();
	}

	public boolean back() {
		// return to level manager screen
		Director.changeScene(new LevelEditorMaster());
		return true;
	}

	public void update(float dt) {

		// update world
		if (Gdx.input.isKeyPressed(Input.Keys.ALT_RIGHT)) {
			// Fixed 0.015 step with 10 velocity and 10 position iterations, independent of dt, as
			// a physics preview while the key is held.
			world.step(0.015f, 10, 10);
		}
		
		// Fixtures queued here are removed only between steps, because Box2D does not allow
		// destroying fixtures during a step or callback.
		for (Fixture fixture : tobeDestroyFixture) {
			fixture.getBody().destroyFixture(fixture);
		}
		tobeDestroyFixture.clear();

		// handle mouse is turning a body
		if (hitBody != null && mode == 0 && hitBody != bow.getBody())
			if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) {
				// Holding the right button adds C.PI * dt to the angle each frame, so the turn
				// rate does not depend on frame rate. The bow is excluded.
				hitBody.setTransform(hitBody.getPosition(),
						hitBody.getAngle() + C.PI * dt);
			}

		// handle hilight
		if (hitBody != null) {
			// Assumes every body's user data is a Ubject.
			visualManager.setHighlight((Ubject) hitBody.getUserData());
		} else {
			visualManager.setHighlight(null);
		}

		// update stage
		stage.act(dt);

		// handle camera moves
		if (getInputMultiplexer().getProcessors().contains(this, true)) {
			// Pan speed in screen units per second. At dt 0.02 each held arrow moves the camera 18
			// units. The camera only pans while this scene receives input, not while the
			// properties window has it.
			float v = 900;
			if (Gdx.input.isKeyPressed(Input.Keys.UP))
				camera.translate(0, v * dt, 0);
			if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
				camera.translate(0, -v * dt, 0);
			if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
				camera.translate(-v * dt, 0, 0);
			if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
				camera.translate(v * dt, 0, 0);
		}

	}

	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// A 6x6 dot centred on the world origin, as a reference mark.
		batch.draw(ResourceManager.dot, -3, -3, 3, 3, 6, 6, 1, 1, 0);
		visualManager.draw(batch);
		batch.end();

		// Dividing the sprite camera's position by Global.B2R converts it to physics units, so
		// debug shapes line up with sprites.
		worldCamera.position.set(camera.position.cpy().div(Global.B2R));
		worldCamera.update();
		b2dRenderer.render(world, worldCamera.combined);

		stage.draw();
	}

	/**
	 * Modes are set on release. Arrow keys break without touching mode, so panning keeps the
	 * current tool. Modifier keys and Space return to mode 0.
	 */
	public boolean keyUp(int keycode) {
		super.keyUp(keycode);
		switch (keycode) {
		case Input.Keys.LEFT:
		case Input.Keys.RIGHT:
		case Input.Keys.UP:
		case Input.Keys.DOWN:
			break;
		case Input.Keys.ALT_LEFT:
		case Input.Keys.ALT_RIGHT:
		case Input.Keys.SHIFT_LEFT:
		case Input.Keys.SHIFT_RIGHT:
		case Input.Keys.SPACE:
			mode = 0;
			break;
		case Input.Keys.ENTER:
			saveAndTestLevel();
			break;
		case Input.Keys.DEL:
			mode = -1;
			break;
		case Input.Keys.CONTROL_LEFT:
		case Input.Keys.CONTROL_RIGHT:
			mode = -2;
			break;
		case Input.Keys.INSERT:
			mode = -3;
			break;
		default:
			// Any other key becomes the mode. Keys without a case in touchUp leave the mode set
			// but create nothing.
			mode = keycode;
		}
		return true;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		super.touchDown(x, y, pointer, button);
		// Converts screen coordinates, with y pointing down, into world coordinates with the
		// worldCamera.
		worldCamera.unproject(mousePoint.set(x, y, 0));
		hitBody = null;
		// A box of ±0.0001 around the point, so only fixtures at the cursor are reported.
		world.QueryAABB(hitCallback, mousePoint.x - 0.0001f, mousePoint.y
				- 0.0001f, mousePoint.x + 0.0001f, mousePoint.y + 0.0001f);
		if (hitBody != null) {
			switch (mode) {
			// The object leaves the list and the visual manager before its body is destroyed,
			// while the user data can still be read. The bow cannot be deleted.
			case -1:
				if (hitBody != bow.getBody()) {
					ubjects.remove(hitBody.getUserData());
					visualManager.remove(hitBody.getUserData());
					((Ubject) hitBody.getUserData()).destroyBodyDANGEROUS();
				}
				break;
			// Clicking the bow opens the level's own properties instead of an object's.
			case -2:
				if (hitBody != bow.getBody()) {
					UbjectDef ubjectDef = ((Ubject) hitBody.getUserData()).getDef();
					editProperties("Ubject ID: " + ubjectDef.id, ubjectDef.properties);
				} else {
					editProperties("Level", levelDef.properties);
				}
				break;
			case -3:
				if (hitBody != bow.getBody()) {
					// The copy is built from the object's current state through toDef, then cloned
					// against levelDef and created at that same position.
					UbjectDef ubjectDef = ((Ubject) hitBody.getUserData()).toDef();
					ubjectDef = ubjectDef.clone(levelDef);
					ubjects.add(Helper.createUbjectByDef(
							ubjectDef, visualManager,world));
				}
				break;
			}

		}
		return true;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		super.touchDragged(x, y, pointer);

		// Dragging moves the body only in mode 0, so drags in other modes do nothing.
		if (hitBody != null && mode == 0) {
			worldCamera.unproject(mousePoint.set(x, y, 0));
			// snap to a grid of 4 units
			if (Gdx.input.isKeyPressed(Input.Keys.ALT_LEFT)) {
				// The (int) cast truncates toward zero, so 7.9 snaps to 4 and -7.9 snaps to -4.
				// Cells around zero are therefore twice as wide.
				mousePoint.x = ((int) (mousePoint.x / 4)) *4;
				mousePoint.y = ((int) (mousePoint.y / 4)) *4;
			}
			hitBody
					.setTransform(mousePoint.x, mousePoint.y,
							hitBody.getAngle());
		}

		return true;
	}

	/**
	 * Release always clears the selection, then tries to place a new object at the release point.
	 */
	public boolean touchUp(int x, int y, int pointer, int button) {
		super.touchUp(x, y, pointer, button);
		worldCamera.unproject(mousePoint.set(x, y, 0));
		if (hitBody != null) {
			hitBody = null;
		}
		UbjectDef def = new UbjectDef();
		// getNextID is called on every release, before the mode is checked.
		def.id = levelDef.getNextID();
		def.specificKind = 0;
		def.x = mousePoint.x;
		def.y = mousePoint.y;
		def.angle = 0;
		// Mode 0 and the negative modes match no case, so selecting, deleting, editing or
		// duplicating never also places an object.
		switch (mode) {
		case Input.Keys.NUM_5:
			ubjects.add(new Rock(def, visualManager, world));
			break;
		case Input.Keys.NUM_6:
			ubjects.add(new Platform(def, visualManager, world));
			break;
		case Input.Keys.NUM_7:
			ubjects.add(new ItemHelper(def, visualManager,
					world));
			break;
		case Input.Keys.NUM_2:
			ubjects.add(new Ground(def, visualManager, world));
			break;
		case Input.Keys.NUM_8:
			ubjects.add(new BoxWooden(def, visualManager, world));
			break;
		case Input.Keys.NUM_9:
			ubjects.add(new BoxIron(def, visualManager, world));
			break;
		case Input.Keys.NUM_1:
			ubjects.add(new Holder(def, visualManager, world));
			break;
		case Input.Keys.B:
			ubjects.add(new TNT(def, visualManager, world));
			break;
		case Input.Keys.NUM_0:
			ubjects.add(new Brick(def, visualManager, world));
			break;
		case Input.Keys.D:
			ubjects.add(new Decoration(def, visualManager, world));
			break;
		case Input.Keys.NUM_3:
			ubjects.add(new Column(def, visualManager, world));
			break;
		case Input.Keys.NUM_4:
			ubjects.add(new Row(def, visualManager, world));
			break;
		case Input.Keys.E:
			ubjects.add(new Balance(def, visualManager, world));
			break;
		case Input.Keys.F:
			ubjects.add(new ArrowSpecialMaker(def, visualManager,
					world));
			break;
		case Input.Keys.G:
			ubjects.add(new Grass(def, visualManager, world));
			break;
		case Input.Keys.A:
			ubjects.add(new Animal(def, visualManager, world));
			break;
		case Input.Keys.I:
			ubjects.add(new Spring(def, visualManager, world));
			break;
		case Input.Keys.J:
			ubjects.add(new InnerText(def, visualManager, world));
			break;
		case Input.Keys.L:
			ubjects.add(new Trigger(def, visualManager, world));
			break;
		case Input.Keys.H:
			ubjects.add(new HealthBox(def, visualManager, world));
			break;
		case Input.Keys.M:
			ubjects.add(new Magnet(def, visualManager, world));
			break;
		case Input.Keys.MINUS:
			ubjects.add(new Bottom(def, visualManager, world));
			break;
		case Input.Keys.K:
			ubjects.add(new SoftBody(def, visualManager, world));
			break;
		case Input.Keys.N:
			ubjects.add(new Balloon(def, visualManager, world));
			break;
		case Input.Keys.O:
			ubjects.add(new Ball(def, visualManager, world));
			break;
		case Input.Keys.Q:
			ubjects.add(new Light(def, visualManager, world));
			break;
		case Input.Keys.P:
			ubjects.add(new Breakable(def, visualManager, world));
			break;
		case Input.Keys.R:
			ubjects.add(new Door(def, visualManager, world));
			break;
		case Input.Keys.S:
			ubjects.add(new SunMoon(def, visualManager, world));
			break;
		case Input.Keys.T:
			ubjects.add(new Teleport(def, visualManager, world));
			break;
		case Input.Keys.U:
			ubjects.add(new Ghost(def, visualManager, world));
			break;
		case Input.Keys.V:
			ubjects.add(new ViceShooter(def, visualManager,
					world));
			break;
		case Input.Keys.W:
			ubjects.add(new Wildmill(def, visualManager, world));
			break;
		case Input.Keys.X:
			ubjects.add(new GravityInverse(def, visualManager,
					world));
			break;
		case Input.Keys.Y:
			ubjects.add(new Transporter(def, visualManager,
					world));
			break;
		case Input.Keys.Z:
			ubjects.add(new LightKeeper(def, visualManager,
					world));
			break;

		}
		return true;
	}

	@Override
	public boolean scrolled(int amount) {
		super.scrolled(amount);
		if (hitBody == null && mode == 0) {
			worldCamera.unproject(mousePoint.set(Gdx.input.getX(),
					Gdx.input.getY(), 0));
			hitBody = null;
			world.QueryAABB(hitCallback, mousePoint.x - 0.0001f, mousePoint.y
					- 0.0001f, mousePoint.x + 0.0001f, mousePoint.y + 0.0001f);
			if (hitBody != null) {
				if (hitBody != bow.getBody()) {
					Ubject ubject = (Ubject) hitBody.getUserData();

					if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
						// Left Shift moves the object within the draw order with moveDown and
						// moveUp, and right Shift moves it between z-indices.
						if (amount > 0) {
							visualManager.moveDown(ubject);
						} else {
							visualManager.moveUp(ubject);
						}
					} else if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
						if (amount > 0) {
							visualManager.moveToPreviousZIndex(ubject);
						} else {
							visualManager.moveToNextZIndex(ubject);
						}
					} else {
						// Without Shift, each scroll event steps the variant by exactly one in the
						// scroll direction, whatever the size of amount.
						ubject.chooseSpecificKind(ubject.getSpecificKind()
								+ (amount > 0 ? 1 : -1));
					}
				}
			}
			// Clears the pick so scrolling never leaves a body selected for update to highlight or
			// rotate.
			hitBody = null;
		}
		return true;
	}

	/**
	 * Rebuilds the editable objects from levelDef. For each Holder that has a stored cage, ropes
	 * are added and a Cage is hung from the last rope returned. The cage is then moved to its
	 * saved position and angle.
	 */
	private void createWorld() {
		ubjects.clear();
		Helper.createUbjects(visualManager, world, levelDef, ubjects,
				new Helper.IUbjectHandler() {
			@Override
			public void handle(Ubject ubject) {
				if (ubject instanceof Holder) {
					Holder holder = (Holder) ubject;
					if (holder.isSetCageInit()) {
						int nRope = holder.getRopes();
						ArrayList<Rope> ropes = Helper.addRope(
								visualManager, world, holder, nRope);
						Cage cage = new Cage(visualManager, world,
								ropes.get(ropes.size() - 1), holder,
								null, null);
						holder.setInitCage(cage);
						if (holder.isSetCageInit()) {
							cage.getBody().setTransform(holder.getCageInitX(),holder.getCageInitY(), holder.getCageInitAngle());
						}
					}
				}
			}
		});
		// The bow is created last, at the level's start position, and moved to the top of the draw
		// order so it is drawn above every other object.
		bow = new Bow(visualManager, world,
				0, levelDef.startPosition.x,
				levelDef.startPosition.y, true, 0, 0, 0, 0,
				0, 0);
		visualManager.moveToTop(bow);
	}
	
	/**
	 * Lists the property keys in sorted order. Selecting a key shows its value in the text field.
	 */
	private void editProperties(String title, final HashMap<String, Any> properties) {
		// route input to the properties window
		this.getInputMultiplexer().addProcessor(stage);
		this.getInputMultiplexer().removeProcessor(this);
		// setup
		window.clear();
		window.setTitle(title);
		
		ArrayList<String> keySet = new ArrayList<String>(properties.keySet());
		Collections.sort(keySet);
		
		final List list = new List(keySet.toArray(), skin);
		final TextField field = new TextField("", skin);
		list.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if (properties.get(list.getSelection()) != null){
					field.setText(properties
							.get(list.getSelection()).getString());
					field.setVisible(true);
				}
				else
					field.setVisible(false);
				return true;
			};
		});
		field.setVisible(false);
		// Each keystroke writes the whole field text back into the selected Any, so edits take
		// effect at once and cannot be cancelled.
		field.setTextFieldListener(new TextField.TextFieldListener() {
			public void keyTyped (TextField textField, char key) {
				if (list.getSelectedIndex() >= 0) {
					if (properties.get(list.getSelection()) != null) {
						properties.get(list.getSelection()).set(textField.getText());
					}
				}
			}
		});
		window.setWidth(400);
		window.setHeight(400);
		window.row().expand();
		window.add(new ScrollPane(list, skin)).fill();
		window.add(field);
		TextButton done = new TextButton("Done", skin);
		done.addCaptureListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Hands input back to the editor and re-applies the zoom factor, in case the
				// level's properties were edited.
				getInputMultiplexer().removeProcessor(stage);
				getInputMultiplexer().addProcessor(LevelEditor.this);
				window.setVisible(false);
				field.setVisible(false);
				updateValues();
				super.clicked(event, x, y);
			}
		});
		window.row();
		window.add();
		window.add(done).fill();
		window.setVisible(true);
	}
	
	private void updateValues() {
		// The zoom factor scales all four viewport sizes. A factor of 2 shows twice the width and
		// height of the world.
		camera.viewportWidth = Global.WIDTH * levelDef.getZoomFactor();
		camera.viewportHeight = Global.HEIGHT * levelDef.getZoomFactor();
		worldCamera.viewportWidth = Global.B2D_CAMERA_WIDTH * levelDef.getZoomFactor();
		worldCamera.viewportHeight = Global.B2D_CAMERA_HEIGHT * levelDef.getZoomFactor();
	}
	
	private void saveAndTestLevel() {
		// The bow's current position becomes the saved start position.
		levelDef.startPosition.set(bow.getBody().getPosition());
		levelDef.ubjectsDef.clear();
		// Definitions are written in the visual manager's draw order, which keeps the layering.
		// Objects outside the ubjects list are skipped.
		for (Ubject u : visualManager.getAllInOrder()) {
			if (ubjects.contains(u))
				levelDef.ubjectsDef.add(u.toDef());
		}
		// Saves the level under its index, then opens a GameScene on the same definition to play
		// it.
		LevelManager.writeLevel(levelDef.index, levelDef);
		Director.changeScene(new GameScene(levelDef));
	}
}
