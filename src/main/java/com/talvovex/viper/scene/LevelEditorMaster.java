/*
 * Builds a level-picker window that lists every file in the internal "levels" folder, with each
 * file name parsed as an integer. Clicking a number loads that level through LevelManager and
 * passes whether left Control is held. The "New" button loads the number one past the largest
 * listed level. The stage is registered as an input processor at construction, advanced in update,
 * drawn in render, and disposed together with the skin.
 */
package com.talvovex.viper.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.LevelManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelEditorMaster extends ExtendedScene {

	private Camera camera;
	private SpriteBatch batch;
	private Skin skin;
	private Stage stage;
	private Window window;
	private ArrayList<FileHandle> levelFiles;
	/**
	 * One more than the highest level number found while building the list; stays 0 when the
	 * folder is empty.
	 */
	private int nextLevelIndex;

	public LevelEditorMaster() {
		// Initialize camera
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		camera.position.set(0, 0, 0);

		// Get SpriteBatcher from globals
		batch = Global.batch;

		// Initialize the stage
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		this.addInputProcessor(stage);

		window = new Window("Choose a level to edit and test", skin);
		window.setWidth(330);
		window.setHeight(640);
		window.setX(350);
		window.setY(80);

		stage.addActor(window);

		levelFiles = new ArrayList<FileHandle>();
		// Every entry needs an integer name, or the sort and the label loop throw
		// NumberFormatException.
		FileHandle levels[] = Gdx.files.internal("levels").list();
		for (FileHandle f : levels) {
			levelFiles.add(f);
		}

		// Subtracting o1 from o2 sorts the list in descending order, so the highest level is at
		// the top of the scroll pane; for example, files 3, 12 and 7 are listed as 12, 7, 3.
		Collections.sort(levelFiles, new Comparator<FileHandle>() {
			@Override
			public int compare(FileHandle o1, FileHandle o2) {
				return Integer.parseInt(o2.name()) - Integer.parseInt(o1.name());
			}});
		
		Table table = new Table();
		ScrollPane scrollPane = new ScrollPane(table, skin);
		window.add(scrollPane).fill().expandY();

		int lastestPlayLevelIndex = Config.getLastestPlayLevelIndex();

		for (FileHandle f : levelFiles) {
			Label lbl = new Label(f.name(), skin);
			lbl.setAlignment(Align.center);
			lbl.setFontScale(3);
			// Highlights the level that Config records as the most recently played.
			if (Integer.parseInt(f.name()) == lastestPlayLevelIndex) {
				lbl.setColor(Color.RED);
			}
			// Copied into a final local so that the anonymous listener captures the number for
			// this row.
			final int selection = Integer.parseInt(f.name());
			lbl.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent e, float x, float y) {
					LevelManager.loadAndGotoLevel(selection, Gdx.input
							.isKeyPressed(Input.Keys.CONTROL_LEFT));
				}
			});
			table.row();
			table.add(lbl).fill().expandX();

			// Because the list is descending, only the first file passes this check: for 12, 7, 3
			// the index becomes 13, and the later rows leave it there. Since name() parsed as an
			// integer, it has no dot, so nameWithoutExtension() gives the same digits.
			if (Integer.parseInt(f.name()) >= nextLevelIndex) {
				nextLevelIndex = Integer.parseInt(f.nameWithoutExtension()) + 1;
			}
		}

		TextButton newButton = new TextButton("New", skin);
		// A capture listener fires during the capture phase, before any listeners on the button's
		// own children.
		newButton.addCaptureListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelManager.loadAndGotoLevel(nextLevelIndex, true);
			}
		});
		window.row().fill().expandX();
		window.add(newButton);
	}

	@Override
	public void dispose() {
		stage.dispose();
		skin.dispose();
		super.dispose();
	}

	@Override
	public void show() {
		Global.platformSpecific.hideAds();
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

		// Render the stage
		stage.draw();
	}

}
