/*
 * Shows a small panel that gives the player one or two hints, with the amount and an OK button.
 * The hints are added to Config in the constructor, so each construction grants a gift whether or
 * not the scene is ever shown; render only displays the stored text. Drawing goes dim overlay
 * first, then the stage panel, then the gift text. The panel group slides in and out on
 * transitions.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Helper;

public class DailyGiftScene extends ExtendedScene {
    /**
     * Label for the granted gift, such as "2 Hint(s)", which render draws as it is.
     */
    private String gift;

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    private Group group;
    private AlignImage base;

    public DailyGiftScene() {
        // init
        gift = "";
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
        base = new AlignImage(ResourceManager.smallBase, 480, 320);
        group.addActor(base);

        // add title
        group.addActor(new AlignImage(ResourceManager.dailyGiftTitle, 480, 420));

        // add ok button
        group.addActor(Helper.createBackOKButton(this, 480, 200));

        // add gift
        int amount = Global.random.nextInt(2) + 1;
        Config.addHints(amount);
        gift = String.format("%d Hint(s)", amount);
    }

    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }

    @Override
    public void show() {
    }

    @Override
    public boolean back() {
        // Closes this scene as a child scene; the OK button is created with this scene as its
        // target.
        Director.closeChildScene();
        return true;
    }

    @Override
    public float transitionIn(TweenManager tm) {
        // The duration is scaled by 1000 for the tween and returned. The group tweens from target
        // values (0, 700) into place, and transitionOut tweens it back to them.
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
        // update stage
        stage.act(dt);
    }

    @Override
    public void render() {
        // update camera
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        // draw dim background
        Color oldColor = batch.getColor();
        // The black texture is drawn tinted to Global.BLACK_ALPHA before the stage, so it dims
        // anything drawn before this scene and sits under the panel.
        batch.setColor(0, 0, 0, Global.BLACK_ALPHA);
        Helper.drawR(batch, ResourceManager.black, 0, 0);
        batch.setColor(oldColor);

        batch.end();

        // draw stage
        stage.draw();

        batch.begin();

        // draw gift
        float gy = group.getY() + 20;
        Helper.drawTextR(batch, ResourceManager.fontWhiteGradient30, gift, Helper.TextAlign.CENTER, Color.RED, 0, gy, 1.5f, 1.5f);

        batch.end();
    }
}
