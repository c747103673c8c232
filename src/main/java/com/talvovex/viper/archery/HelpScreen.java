/*
 * Shows the help page on how to shoot. A stage group holds the background, the title image and the
 * back/OK button. After the stage is drawn, render draws the instruction lines and two
 * illustration images on the shared batch, so they appear on top of it. Each text and image y adds
 * the group's y, so the drawn content slides together with the group during the tweens started by
 * transitionIn and transitionOut.
 */
package com.talvovex.viper.archery;

import static com.talvovex.viper.specific.Helper.TextAlign.CENTER;
import static com.talvovex.viper.specific.Helper.TextAlign.LEFT;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignedImage;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;

public class HelpScreen extends ExtendedScene {

    /**
     * Batch camera at the default origin-centred position, so the x offsets passed to drawTextR
     * and drawR (such as -440) count from the middle of the 960x640 view, while stage actors are
     * placed in 0..960 and 0..640 coordinates (480, 320 is the centre).
     */
    private OrthographicCamera camera = new OrthographicCamera(960, 640);
    /**
     * Shared batch from GameConstants, so render must pair every begin with an end.
     */
    private SpriteBatch batch = GameConstants.BATCH;
    private Stage stage = new Stage(960, 640, false);

    // Resources
    private Group group;
    private AlignedImage background;

    public HelpScreen() {
        // Initial input
        addInputProcessor(stage);

        // Init scene

        group = new Group();
        stage.addActor(group);

        // AlignedImage places the image by the given point (the stage centre here) rather than by
        // its corner.
        background = new AlignedImage(GameAssets.baseBig, 480, 320);
        group.addActor(background);

        group.addActor(new AlignedImage(GameAssets.titleShootRemind, 480, 590));

        group.addActor(Helper.createBackOKButton(this, 480, 55));
    }

    // //////////////////////////////////////////////////////////
    // Screen
    // //////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // Returns true so the back key counts as handled.
        SceneManager.back();
        return true;
    }

    @Override
    public void dispose() {
        // The stage is owned by this scene and is disposed before the base class cleanup.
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
        // Zero when the group rests, and larger while it slides in from or out to y 700, so every
        // line below moves with the panel.
        float y = group.getY();
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Try to shoot arrows to cut the ropes and free the bird.",
                LEFT, Color.BLACK, -440, 220 + y, 0.6f, 0.6f);
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "You can touch from ANYWHERE to shoot.",
                LEFT, Color.RED, -440, 180 + y, 0.6f, 0.6f);
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "But there are 2 ways to shoot (you can pick in Options):",
                LEFT, Color.BLACK, -440, 140 + y, 0.6f, 0.6f);
        // The two mode names sit 450 apart (x -240 and 210), and are drawn larger than the body
        // text at 0.8 scale.
        Helper.drawTextR(batch, GameAssets.font30White, "Pull Backward",
                CENTER, Color.BLUE, -440 + 200, 90 + y, 0.6f + 0.2f, 0.6f + 0.2f);
        Helper.drawTextR(batch, GameAssets.font30White, "Touch Forward",
                CENTER, Color.BLUE, -440 + 650, 90 + y, 0.6f + 0.2f, 0.6f + 0.2f);
        // Puts "(currently)" under the active mode. Shoot mode 0 gives -440 + 200 + 0 = -240,
        // under "Pull Backward". Mode 1 gives -440 + 200 + 450 = 210, under "Touch Forward". This
        // assumes only these two modes exist.
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "(currently)",
                CENTER, Color.RED, -440 + 200 + 450 * Config.getShootMode(), 50 + y, 0.6f, 0.6f);
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Note: touch inside the bow",
                LEFT, Color.RED, -440, y - 180, 0.6f, 0.6f);
        Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "help easy to shoot strong.",
                LEFT, Color.RED, -440, y - 210, 0.6f, 0.6f);
        // Two illustration frames drawn below the text, again offset by the group's y.
        Helper.drawR(batch, GameAssets.shootRemind[0], -200, y - 100);
        Helper.drawR(batch, GameAssets.shootRemind[1], 230, y - 70);
        batch.end();
    }

    @Override
    public void show() {
        GameConstants.PLATFORM_SPECIFIC.hideAds();
    }

    @Override
    public float transitionIn(TweenManager tweenManager) {
        // The group starts 700 above its place and tweens back down. The returned 400 matches the
        // tween length, so the caller waits exactly as long as the animation.
        Tween.from(group, 1, 400).target(0, 640 + 60).start(tweenManager);
        return 400;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        // Mirrors transitionIn with a shorter 300 slide back up to the same offset.
        Tween.to(group, 1, 300).target(0, 640 + 60).start(tweenManager);
        return 300;
    }

    @Override
    public void update(float delta) {
        // Advances the stage's actor actions, such as button effects. The scene tweens are driven
        // by the manager passed to the transition methods.
        stage.act(delta);
    }

}
