/*
 * Presents the options panel: toggles for sound, music and vibration, slide selectors for graphics
 * quality and shooting mode, and a back/OK button. Each control is seeded from Config when the
 * scene is built and writes its new value through a callback as soon as it changes, so nothing
 * waits for the scene to close. Labels for the two slides are drawn over the stage in render, tied
 * to the group's y so they slide in and out with the board.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.Runnable1;
import com.talvovex.viper.common.SlideSelect;
import com.talvovex.viper.common.ToggleButton;
import com.talvovex.viper.specific.Helper;

public class OptionsScene extends ExtendedScene {
    private OrthographicCamera camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
    private SpriteBatch batch = Global.batch;
    private Stage stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
    private Group group;

    private Image board;
    private ToggleButton soundToggle;
    private ToggleButton musicToggle;
    private ToggleButton vibrationToggle;
    private SlideSelect graphicsQualitySlide;
    private SlideSelect shootModeSlide;

    public OptionsScene() {
        addInputProcessor(stage);
        group = new Group();
        stage.addActor(group);
        board = new AlignImage(ResourceManager.bigBase, 480, 320, Helper.TextAlign.CENTER);
        group.addActor(board);
        group.addActor(new AlignImage(ResourceManager.optionsTitle, 480, 590));
        
        // Config.getIsSound() gives the toggle its starting state; the first Runnable runs when it
        // turns on, the second when it turns off.
        soundToggle = new ToggleButton(ResourceManager.soundToggle, 360, 480, Config.getIsSound(),
                new Runnable() {
                    @Override
                    public void run() {
                        Config.saveIsSound(true);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        Config.saveIsSound(false);
                    }
                });
        group.addActor(soundToggle);

        musicToggle = new ToggleButton(ResourceManager.musicToggle, 480, 480, Config.getIsMusic(),
                new Runnable() {
                    @Override
                    public void run() {
                        // Music is switched through AudioManager instead of a direct Config save
                        // like sound and vibration.
                        AudioManager.setMusicEnabled(true);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.setMusicEnabled(false);
                    }
                });
        group.addActor(musicToggle);

        vibrationToggle = new ToggleButton(ResourceManager.vibrationToggle, 600, 480, Config.getIsVibration(),
                new Runnable() {
                    @Override
                    public void run() {
                        Config.saveIsVibration(true);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        Config.saveIsVibration(false);
                    }
                });
        group.addActor(vibrationToggle);

        // The 3 is the number of positions; the callback receives the chosen index boxed as an
        // Integer, which is unboxed and stored, and the restart notice is shown on every change.
        graphicsQualitySlide = new SlideSelect(ResourceManager.graphicsQualitySlide, ResourceManager.slideSelect, 3,
                Config.getGraphicsQualityIndex(), 680, 240, new Runnable1() {
                    @Override
                    public void run(Object data) {
                        Config.saveGraphicsQualityIndex((Integer) data);
                        Global.platformSpecific.showBackgroundMessage("These setting need restart this game to be affected.");
                    }
                });
        group.addActor(graphicsQualitySlide);

        // A two-position slide starting at the stored shoot mode; the index passed back is stored
        // through saveShotMode.
        shootModeSlide = new SlideSelect(ResourceManager.shootModeSlide, ResourceManager.slideSelect, 2, 
                Config.getShootMode(), 280, 240, new Runnable1() {
                    @Override
                    public void run(Object data) {
                        Config.saveShotMode((Integer) data);
                        // The notice appears only when the scene at the bottom of the stack is a
                        // level or one of the two minigames, which is the case when options are
                        // opened over a running game, such as from the pause menu; from other
                        // scenes the new mode is saved without a message.
                        if (Director.getBottomMostScene() instanceof GameScene || 
                            Director.getBottomMostScene() instanceof MinigameScene ||
                            Director.getBottomMostScene() instanceof Minigame2Scene
                        ) {
                            Global.platformSpecific.showBackgroundMessage("These setting need restart level to be affected.");
                        }
                    }
                });
        group.addActor(shootModeSlide);
        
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
        Global.platformSpecific.showPartnerAdsTopRight();
    }
    
    @Override
    public boolean back() {
        // Back closes this child scene and consumes the key by returning true.
        Director.closeChildScene();
        return true;
    }
    
    @Override
    public float transitionIn(TweenManager tweenManager) {
        float d = 400f; 
        // The board enters from an offset of (0, 640) and leaves toward it, taking 400 in and 300
        // out.
        Tween.from(group, 1, d).target(0, 640).start(tweenManager);
        return d;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        float d = 300f;
        Tween.to(group, 1, d).target(0, 640).start(tweenManager);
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
        
        // Labels sit 60 above the group's y so they follow the board during transitions; the x
        // offsets of -200 and 200 pair with the slides at 280 and 680, each 200 either side of the
        // 480 the board is placed at.
        float gy = group.getY() + 60;
        float s = 0.8f;
        
        batch.begin();
        Helper.drawTextR(batch, ResourceManager.fontWhite30, "Shooting Mode", Helper.TextAlign.CENTER, Color.YELLOW, -200, gy, s, s);
        Helper.drawTextR(batch, ResourceManager.fontWhite30, "Graphics Quality", Helper.TextAlign.CENTER, Color.GREEN, 200, gy, s, s);
        batch.end();
    }
}
