/*
 * Minigame picker. A stage group holds the background, the title and two buttons at x 340 and 620,
 * which start GameScene and ArcheryScreen through their click actions. render then draws a label
 * under each button on the shared batch. show hides ads and switches to the menu music. The
 * transitions slide the whole group down from y 700 and back up.
 */
package com.talvovex.viper.archery;

import static com.talvovex.viper.specific.Helper.TextAlign.CENTER;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;

public class MainMenuScreen extends ExtendedScene {

    /**
     * Reused every frame to hold the group's position instead of allocating a new vector; only its
     * y is read.
     */
    private final Vector2 position = new Vector2(0, 0);

    /**
     * Origin-centred batch camera, so label x -130 and 130 land near the buttons at stage x 340
     * and 620, which sit 140 either side of the centre 480.
     */
    private OrthographicCamera camera = new OrthographicCamera(960, 640);
    private SpriteBatch batch = GameConstants.BATCH;
    private Stage stage = new Stage(960, 640, false);

    // Resources
    private Group group;
    private AlignedImage background;
    private ScalingButton fruitShootButton;
    private ScalingButton archeryButton;

    public MainMenuScreen() {
        // Initial input
        addInputProcessor(stage);

        // Init scene

        // group = root scene
        group = new Group();
        stage.addActor(group);

        // background
        background = new AlignedImage(GameAssets.baseSmall, 960 / 2.0f, 640 / 2.0f);
        group.addActor(background);

        // title
        group.addActor(new AlignedImage(GameAssets.titleSelectMinigame, 960 / 2.0f, 440));

        fruitShootButton = new ScalingButton(GameAssets.buttonMinigame, 340, 300);
        fruitShootButton.setOnClick(new MainMenuPlayAction(this));
        group.addActor(fruitShootButton);

        archeryButton = new ScalingButton(GameAssets.buttonMinigame2, 620, 300);
        archeryButton.setOnClick(new MainMenuArcheryAction(this));
        group.addActor(archeryButton);
    }

    // //////////////////////////////////////////////////////////
    // Screen
    // //////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // Returns true so the back key counts as handled after leaving through SceneManager.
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
        batch.begin();
        // Copying the group's position lets the labels follow the group's vertical slide.
        position.set(group.getX(), group.getY());

        // position.y - 80 is -80 when the group rests, which is stage y 240, below the buttons at
        // y 300.
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Fruit Shoot",
                CENTER, Color.RED, -130, position.y - 80, 0.8f, 0.8f);

        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Archery",
                CENTER, Color.BLUE, 130, position.y - 80, 0.8f, 0.8f);

        batch.end();
    }

    @Override
    public void show() {
        GameConstants.PLATFORM_SPECIFIC.hideAds();

        // Starts the menu track each time the scene is shown, including when returning to it.
        AudioManager.setMusic(GameAssets.musicMenu);
    }

    @Override
    public float transitionIn(TweenManager tweenManager) {
        // The group begins 700 above its place and tweens down. The returned 400 equals the tween
        // length.
        Tween.from(group, 1, 400).target(0, 700).start(tweenManager);
        return 400;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        Tween.to(group, 1, 300).target(0, 700).start(tweenManager);
        return 300;
    }

    @Override
    public void update(float delta) {
        // Only stage actions advance here; the transition tweens belong to the passed manager.
        stage.act(delta);
    }

}
