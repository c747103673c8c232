/*
 * Shows a panel whose about text scrolls upward on its own and can also be dragged by touch. The
 * text is a fixed 460-high window cut from the aboutText texture, and textY is the top of that
 * window inside the texture; updateText applies it to the region. update advances textY by 60
 * units per second unless a touch is held, and the touch handlers replace it with a drag offset.
 * Both keep textY within -460 to the texture height. The panel, title and back button live in one
 * group that slides on transitions, and the text is drawn at the group's y so it moves with them.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Helper;

public class AboutScene extends ExtendedScene {
	// FIELDS
	private static final int TEXT_HEIGHT = 460;

	private final Vector2 v2tmp = new Vector2(0, 0);
	private int mouseDownY;
	private int textOriginalHeight = ResourceManager.aboutText
			.getRegionHeight();
	private int textDownY;
	private TextureRegion text;
	private float textY;
	private boolean onMouse;

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;

	private Group group;
	private AlignImage base;

	public AboutScene() {
		// create text
		text = new TextureRegion(ResourceManager.aboutText);
		// A negative region y starts the window 210 units above the text, so the first lines
		// appear partway down the panel.
		textY = -210f;
		updateText();
		onMouse = false;

		// create camera
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);

		// get batch
		batch = Global.batch;

		// create stage
		stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
		addInputProcessor(stage);

		// create group
		group = new Group();
		stage.addActor(group);

		// add base
		base = new AlignImage(ResourceManager.bigBase, 480, 320);
		group.addActor(base);

		// add title
		group.addActor(new AlignImage(ResourceManager.aboutTitle, 960 / 2,
				640 / 2 + 320 - 80));

		// add back button
		group.addActor(Helper.createBackButton(this, 10 + 60, 10 + 45));
	}

    @Override
	public void dispose() {
		stage.dispose();
		super.dispose();
	}

    @Override
	public void show() {
        Global.platformSpecific.hideAds();

		// switch music
		AudioManager.setMusic(ResourceManager.menuMusic);
	}

    @Override
	public boolean back() {
		Director.closeChildScene();
		return true;
	}

    @Override
	public float transitionIn(TweenManager tm) {
		// The duration is scaled by 1000, passed to the tween and returned. The group tweens from
		// target values (0, 700) into place, and transitionOut tweens it back to them.
		final float t = Global.TRANSITION_IN_DURATION * 1000;
		Tween.from(group, 1, t).target(0, 700).start(tm);
		return t;
	}

    @Override
	public float transitionOut(TweenManager tm) {
		final float t = Global.TRANSITION_OUT_DURATION * 1000;
		Tween.to(group, 1, t).target(0, 700).start(tm);
		return t;
	}

    @Override
	public void update(float dt) {
		if (!onMouse) {
			textY += 60f * dt;
			// Once the window has passed the end of the text, it restarts one full window above
			// the start, so the text enters again from the bottom.
			if (textY >= textOriginalHeight) {
				textY = -(TEXT_HEIGHT);
			}
			updateText();
		}

		// update stage
		stage.act(dt);
	}

    @Override
	public void render() {
		// update camera
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		// draw stage
		stage.draw();

		batch.begin();

		v2tmp.set(group.getX(), group.getY());
		// draw text
		batch.draw(text, -500 / 2, -280 + v2tmp.y, 0, 0, 500,
				TEXT_HEIGHT, 1, 1, 0);
                		
		batch.end();
	}

    @Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		onMouse = true;
		mouseDownY = y;
		// Keeps the starting points so touchDragged can offset the scroll by the finger's total
		// travel since touchDown, not by each event.
		textDownY = (int) textY;

		return true;
	}

    @Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (onMouse) {
			textY = textDownY + (mouseDownY - y);

			// wrap the scroll position around
			if (textY < -(TEXT_HEIGHT)) {
				// Wraps the range -460 to the texture height end to end: with a texture height of
				// 1000, -470 becomes 1000 + (-10) = 990, and 1010 becomes 1010 - 1000 - 460 =
				// -450.
				textY = (int) (textOriginalHeight + (textY + TEXT_HEIGHT));
			} else if (textY > textOriginalHeight) {
				textY = (int) (textY - textOriginalHeight + (-TEXT_HEIGHT));
			}

			updateText();
		}
		return true;
	}

    @Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		onMouse = false;
		return true;
	}

	private void updateText() {
		text.setRegionY((int) textY);
		text.setRegionHeight(TEXT_HEIGHT);
	}
}
