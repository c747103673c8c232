/*
 * Options page. Sound, music and vibration toggles start from the saved Config values and get on
 * and off actions. A three-step graphics-quality slider and a two-step shoot-mode slider also
 * start from Config and report changes to their listeners, which save them. render adds the two
 * slider headings over the stage, offset by the group's y so they move with the vertical slide
 * transitions.
 */
package com.talvovex.viper.archery;

import static com.talvovex.viper.specific.Helper.TextAlign.CENTER;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ToggleButton;
import com.talvovex.viper.common.VerticalSlider;
import com.talvovex.viper.specific.Helper;

public class OptionsScreen extends ExtendedScene {

    /**
     * Origin-centred batch camera, so the heading x offsets of -200 and 200 correspond to the
     * sliders placed at stage x 280 and 680.
     */
    private OrthographicCamera camera = new OrthographicCamera(960, 640);
    private SpriteBatch batch = GameConstants.BATCH;
    private Stage stage = new Stage(960, 640, false);

    // Resources
    private Group group;
    private Image basePanel;
    private ToggleButton soundToggle;
    private ToggleButton musicToggle;
    private ToggleButton vibrationToggle;
    private VerticalSlider graphicsSelector;
    private VerticalSlider shootModeSelector;

    public OptionsScreen() {
        // Initial input
        addInputProcessor(stage);

        // Init scene

        group = new Group();
        stage.addActor(group);

        // CENTER keeps the panel centred on the stage midpoint.
        basePanel = new AlignedImage(GameAssets.baseBig, 480, 320, CENTER);
        group.addActor(basePanel);
        group.addActor(new AlignedImage(GameAssets.titleOptions, 480, 590));

        // Each toggle receives its starting state plus an action for turning on and one for
        // turning off. Sound and vibration write to Config, while music goes through AudioManager.
        soundToggle = new ToggleButton(GameAssets.toggleSound, 360, 480, Config
                .getIsSound(), new SoundOnAction(this), new SoundOffAction(this));
        group.addActor(soundToggle);

        musicToggle = new ToggleButton(GameAssets.toggleMusic, 480, 480, Config
                .getIsMusic(), new MusicOnAction(this), new MusicOffAction(this));
        group.addActor(musicToggle);

        vibrationToggle = new ToggleButton(GameAssets.toggleVibration, 600, 480,
                Config.getIsVibration(), new VibrationOnAction(this), new VibrationOffAction(this));
        group.addActor(vibrationToggle);

        // Three quality positions, so the saved index is expected to lie in 0..2. Changes go to
        // GraphicsQualityListener, which saves the index and asks for a restart.
        graphicsSelector = new VerticalSlider(GameAssets.slideLightQuality,
                GameAssets.slideSelect, 3, Config.getGraphicsQualityIndex(), 680, 240, new GraphicsQualityListener(this));
        group.addActor(graphicsSelector);

        // Two positions, matching the two shoot modes that HelpScreen describes. Changes go to
        // ShootModeListener.
        shootModeSelector = new VerticalSlider(GameAssets.slideShootMode,
                GameAssets.slideSelect, 2, Config.getShootMode(), 280, 240, new ShootModeListener(this));
        group.addActor(shootModeSelector);

        group.addActor(Helper.createBackOKButton(this, 480, 55));
    }

    // //////////////////////////////////////////////////////////
    // Screen
    // //////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // Returns true so the back key is reported as handled.
        SceneManager.back();
        return true;
    }

    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }

    @Override
    public void render() {
        // Update camera
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // Draw stage from camera
        stage.draw();

        // Draw other things
        float y = group.getY() + 60;
        batch.begin();
        Helper.drawTextR(batch, GameAssets.font30White, "Shooting Mode",
                CENTER, Color.YELLOW, -200, y, 0.8f, 0.8f);
        Helper.drawTextR(batch, GameAssets.font30White, "Graphics Quality",
                CENTER, Color.GREEN, 200, y, 0.8f, 0.8f);
        batch.end();
    }

    @Override
    public void show() {
        GameConstants.PLATFORM_SPECIFIC.hideAds();
    }

    @Override
    public float transitionIn(TweenManager tweenManager) {
        // The group starts 640 above its place and slides down. The returned 400 is the same
        // duration.
        Tween.from(group, 1, 400).target(0, 640).start(tweenManager);
        return 400;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        Tween.to(group, 1, 300).target(0, 640).start(tweenManager);
        return 300;
    }

    @Override
    public void update(float delta) {
        // Runs actor actions for the toggles and sliders each frame.
        stage.act(delta);
    }

}
