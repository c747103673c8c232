/*
 * Level list scene. It lists every entry of the internal levels folder as a clickable label,
 * sorted by number with the largest first, and marks the most recently played level in red. It
 * also adds a New button. Clicking a label opens that level, while New opens nextLevelIndex, which
 * the constructor sets to one past the highest level number it sees.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameConstants;

import java.util.ArrayList;
import java.util.Collections;

public class LevelSelectScreen extends ExtendedScene {

	private Camera camera;
	private SpriteBatch batch;
	private Skin skin;
	private Stage stage;
	private Window levelWindow;
	private ArrayList<FileHandle> levelFiles;
	/**
	 * Package-visible so NewLevelClickListener can read it at click time. It starts at 0 and is
	 * raised while the list is built.
	 */
	int nextLevelIndex;

	public LevelSelectScreen() {
		camera = new OrthographicCamera(960, 640);
		camera.position.set(0, 0, 0);

		batch = GameConstants.BATCH;
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		stage = new Stage(960, 640, false);

		addInputProcessor(stage);

		levelWindow = new Window("Choose a level to edit and test", skin);
		levelWindow.setWidth(330);
		levelWindow.setHeight(640);
		levelWindow.setX(350);
		levelWindow.setY(80);
		stage.addActor(levelWindow);

		levelFiles = new ArrayList<FileHandle>();
		// Each child of the levels folder becomes one entry, and its name is parsed as an integer
		// below.
		FileHandle[] fhs = Gdx.files.internal("levels").list();
		for (FileHandle fh : fhs) {
			levelFiles.add(fh);
		}

		Collections.sort(levelFiles, new LevelNameComparator());


		Table lvlTable = new Table();
		// The labels go into a Table wrapped in a ScrollPane, so a long list scrolls inside the
		// 640-high window.
		levelWindow.add(new ScrollPane(lvlTable, skin)).fill().expandY();

		int latestLevelPlayed = Config.getLastestPlayLevelIndex();

		for (FileHandle fh : levelFiles) {
			Label label = new Label(fh.name(), skin);
			label.setAlignment(Align.center);
			label.setFontScale(3.0f);

			// Only an exact match with Config's latest played index turns the label red.
			if (Integer.parseInt(fh.name()) == latestLevelPlayed) {
				label.setColor(Color.RED);
			}

			final int levelIndex = Integer.parseInt(fh.name());
			label.addListener(new LevelClickListener(levelIndex));

			lvlTable.row();
			lvlTable.add(label).fill().expandX();

			// This keeps a running maximum. For example, names 7, 5 and 3 in the sorted order set
			// nextLevelIndex to 8 at the first entry, and the smaller ones leave it there.
			if (Integer.parseInt(fh.name()) >= nextLevelIndex) {
				nextLevelIndex = Integer.parseInt(fh.nameWithoutExtension()) + 1;
			}
		}

		Button button = new TextButton("New", skin);
		// A capture listener fires in the capture phase, before the button's own listeners.
		button.addCaptureListener(new NewLevelClickListener(this));

		levelWindow.row().fill().expandX();
		levelWindow.add(button);
	}

	@Override
	public void dispose() {
		stage.dispose();
		// The skin is created by this screen, so it is disposed here along with the stage.
		skin.dispose();
		super.dispose();
	}

	@Override
	public void render() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		stage.draw();
	}

	@Override
	public void show() {
		GameConstants.PLATFORM_SPECIFIC.hideAds();
	}

	@Override
	public void update(float delta) {
		stage.act(delta);
	}
}
