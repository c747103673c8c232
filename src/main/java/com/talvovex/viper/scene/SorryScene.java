/*
 * Shows an apology panel over a dimmed screen, with a backing image, a title and a back/OK button
 * held in one group that slides in from above and back out again. The isHintWrong flag picks the
 * case. When it is true, the constructor credits one hint through Config and shows a platform
 * message with the new total, and render draws the hint apology text. When it is false, render
 * draws the replay apology text. back closes the child scene through Director and then runs the
 * optional onOut callback.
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

public class SorryScene extends ExtendedScene {

    private Runnable onOut;
    private boolean isHintWrong;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    private Group group;
    private AlignImage base;

    public SorryScene(boolean isHintWrong_, Runnable onOut_) {

        onOut = onOut_;
        isHintWrong = isHintWrong_;

        camera = new OrthographicCamera(Global.WIDTH,
                Global.HEIGHT);
        batch = Global.batch;
        stage = new Stage(Global.WIDTH,
                Global.HEIGHT, false);
        // Registering the stage for input lets the button inside the group receive touches.
        addInputProcessor(stage);

        // Create group
        group = new Group();
        stage.addActor(group);
        
        base = new AlignImage(ResourceManager.smallBase, 480, 320);
        group.addActor(base);

        group.addActor(new AlignImage(ResourceManager.sorryTitle, 480, 480));
        
        group.addActor(Helper.createBackOKButton(this, 480, 170));
        
        
        // The hint is credited at construction, so each SorryScene built with true adds one hint,
        // whether or not it is ever shown.
        if (isHintWrong) {
            Config.addHints(1);
            Global.platformSpecific.showBackgroundMessage(String.format("You have receive 1 hint. Now you have %d hints", Config.getNumHintsLeft()));
        }
    }

    public SorryScene(boolean isHintWrong_) {
        // With a null callback, back only closes the child scene.
        this(isHintWrong_, null);
    }

    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }


    @Override
    public void show() {
        Global.platformSpecific.hideAds();
    }

    @Override
    public boolean back() {
        // The child scene is closed before onOut runs, so the callback sees the scene already
        // dismissed.
        Director.closeChildScene();
        if (onOut != null) {
            onOut.run();
        }
        return true;
    }

    @Override
    public float transitionIn(TweenManager tm) {
        // The returned duration tells the caller how long the slide lasts. Tween.from starts the
        // group at (0, 700) and moves it back to its current position, which is (0, 0) for a new
        // Group.
        float t = 400;
        // tween type 1 moves the group's position
        Tween.from(group, 1, t).target(0, 700).start(tm);
        return t;
    }

    @Override
    public float transitionOut(TweenManager tm) {
        float t = 300;
        // The exit reverses the entry, sending the group to (0, 700), and it is quicker at 300
        // against the entry's 400.
        Tween.to(group, 1, t).target(0, 700).start(tm);
        return t;
    }

    @Override
    public void update(float dt) {
        stage.act(dt);
    }

    @Override
    public void render() {
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        // The batch colour is saved and restored so the black tint does not carry into the stage
        // or the text drawn later.
        Color oldColor = batch.getColor();
        batch.setColor(0f, 0f, 0f, Global.BLACK_ALPHA);
        Helper.drawR(batch, ResourceManager.black, 0, 0);
        batch.setColor(oldColor);
        // The shared batch is closed while the stage draws, then reopened so the text lands on top
        // of the stage's actors.
        batch.end();
        stage.draw();
        batch.begin();
        float ox = -220f;
        // gy follows the group's Y, so the text slides with the panel during transitions. With the
        // group at Y 0, the five lines sit at 100, 60, 20, -20 and -60, each one sp (-40) below
        // the last.
        float gy = group.getY() + 100;
        float s = 0.7f;
        float sp = -40;
        if (isHintWrong) {            
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Opps, the hint for this level", Helper.TextAlign.LEFT, Color.BLACK, ox, gy, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "did not work as expect.", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + sp, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "We sorry about that.", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + 2*sp, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "So we return to you 1 hint.", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + 3*sp, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Hope you like it :).", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + 4*sp, s, s);
        } else {
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Opps, your replay for this level", Helper.TextAlign.LEFT, Color.BLACK, ox, gy, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "did not work as expect.", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + sp, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "We sorry about that.", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + 2*sp, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Playing this level again", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + 3*sp, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "may fix this issue.", Helper.TextAlign.LEFT, Color.BLACK, ox, gy + 4*sp, s, s);
        }
        batch.end();
    }    

}
