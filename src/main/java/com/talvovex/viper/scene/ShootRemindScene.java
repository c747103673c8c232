/*
 * Shows a one-page explanation of how to shoot, opened as a child scene on a large board with a
 * title and a back/OK button. Render draws the instructions, the two shooting mode names with an
 * illustration for each, and a (currently) marker under the mode stored in Config. Everything is
 * offset by the group's y so the text rides the same vertical slide as the board.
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

public class ShootRemindScene extends ExtendedScene {
    private OrthographicCamera camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
    private SpriteBatch batch = Global.batch;
    private Stage stage = new Stage(Global.WIDTH, Global.HEIGHT, false);

    private Group group;
    private AlignImage base;
    
    public ShootRemindScene() {
        addInputProcessor(stage);
        group = new Group();
        stage.addActor(group);
        
        base = new AlignImage(ResourceManager.bigBase, 480, 320);
        group.addActor(base);
        group.addActor(new AlignImage(ResourceManager.shootRemindTitle, 480, 590));
        
        group.addActor(Helper.createBackOKButton(this, 480, 55));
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
        Director.closeChildScene();
        return true;
    }
    
    @Override
    public float transitionIn(TweenManager tweenManager) {
        float d = 400f; 
        // The board drops in from (0, 700) over 400 and leaves toward it over 300, and the
        // durations are returned to the caller.
        Tween.from(group, 1, d).target(0, 700).start(tweenManager);
        return d;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        float d = 300f;
        Tween.to(group, 1, d).target(0, 700).start(tweenManager);
        return d;
    }

    @Override
    public void update(float delta) {
        stage.act(delta);
    }

    @Override
    public void render() {
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        stage.draw();
        
        batch.begin();
        
        // Every line adds gy, the group's current y, so the text moves with the board during
        // transitions; ox of -440 is the shared left margin.
        float gy = group.getY();
        float ox = -440;
        float s = 0.6f;
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Try to shoot arrows to cut the ropes and free the bird.", 
        		Helper.TextAlign.LEFT, Color.BLACK, ox, 220 + gy, s, s);
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "You can touch from ANYWHERE to shoot.", 
        		Helper.TextAlign.LEFT, Color.RED, ox, 180 + gy, s, s);
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "But there are 2 ways to shoot (you can pick in Options):", 
        		Helper.TextAlign.LEFT, Color.BLACK, ox, 140 + gy, s, s);

        Helper.drawTextR(batch, ResourceManager.fontWhite30, "Pull Backward", Helper.TextAlign.CENTER, Color.BLUE, ox + 200, gy + 90, s + 0.2f, s + 0.2f);
        Helper.drawTextR(batch, ResourceManager.fontWhite30, "Touch Forward", Helper.TextAlign.CENTER, Color.BLUE, ox + 650, gy + 90, s + 0.2f, s + 0.2f);

        // The marker's x picks the mode label: shoot mode 0 gives ox + 200 = -240, under Pull
        // Backward, and mode 1 gives -240 + 450 = 210, which is ox + 650, under Touch Forward.
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "(currently)", Helper.TextAlign.CENTER, Color.RED, ox + 200 + (Config.getShootMode()) * 450, gy + 50, s, s);
        
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Note: touch inside the bow", Helper.TextAlign.LEFT, Color.RED, ox, gy - 180, s, s);
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "help easy to shoot strong.", Helper.TextAlign.LEFT, Color.RED, ox, gy - 210, s, s);
        
        // The two illustrations are drawn below the mode names at their own fixed offsets from gy.
        Helper.drawR(batch, ResourceManager.shootReminds[0], -200, gy - 100);
        Helper.drawR(batch, ResourceManager.shootReminds[1], 230, gy - 70);
        
        batch.end();
    }
}
