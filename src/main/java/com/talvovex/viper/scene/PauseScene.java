/*
 * Builds the in-game pause menu, shown as a child scene over a level or minigame, with resume,
 * restart, replay, options and levels buttons on a board that tweens in from an x offset of -300.
 * The one-argument constructor wires the buttons for a level. The no-argument constructor reuses
 * it with no level, then hides replay and rewires restart and menu for the minigames. When ads are
 * on, every ninth pause menu built holds back resume, restart and levels for a three-second
 * countdown that update decrements and render displays.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;
import com.talvovex.viper.specific.Replay;

public class PauseScene extends ExtendedScene {
    /**
     * Counts pause menus built while ads are on; being static, it carries across instances, so the
     * ninth, eighteenth and so on get the countdown.
     */
    private static int showedTimes = 0;

    /**
     * Seconds left before the hidden buttons return; 0 means no countdown and is the value back()
     * tests for.
     */
    private float delay = 0;
    
    
    private OrthographicCamera camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
    private SpriteBatch batch = Global.batch;
    private Stage stage = new Stage(Global.WIDTH, Global.HEIGHT, false);

    private Group group;
    private Image board;
    
    private SimpleButton resumeButton;
    private SimpleButton restartButton;
    private SimpleButton replayButton;
    private SimpleButton optionsButton;
    private SimpleButton menuButton;

    public PauseScene(final LevelDef levelDef) {
        addInputProcessor(stage);
        
        group = new Group(); 
        stage.addActor(group);
        
        board   = new Image(ResourceManager.pauseBoardBase);
        board.setPosition(0, 0);
        group.addActor(board);
        
        resumeButton = new SimpleButton(ResourceManager.resumeButton, 160, 580);
        resumeButton.setOnClick(new Runnable() {
            @Override
            public void run() {
            	PauseScene.this.back();
            }
        });
        group.addActor(resumeButton);

        restartButton = new SimpleButton(ResourceManager.restartButton, 80, 460);
        restartButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Restarts of the same level in a row are counted in Global: a different level
                // resets the count to 0, each repeat adds one, and whenever the count is a
                // multiple of AFTER_RESTART_TIMES_SHOW_REMIND_HINT the hint message appears, so
                // the first message comes that many repeats after the first restart.
                AllAboutYouManager.updateLevelRestart(levelDef.index);
                if (Global.inRestartLevelIndex == levelDef.index) {
                    Global.inRestartLevelTimes++;
                    if (Global.inRestartLevelTimes % Global.AFTER_RESTART_TIMES_SHOW_REMIND_HINT == 0) {
                        Global.platformSpecific.showBackgroundMessage("Need help? Try Hint button on right screen.");
                    }
                } else {
                    Global.inRestartLevelIndex = levelDef.index;
                    Global.inRestartLevelTimes = 0;
                }
                Director.changeScene(new GameScene(levelDef));
            }
        });
        group.addActor(restartButton);
                
        replayButton = new SimpleButton(ResourceManager.replayButton, 80, 320);

        if (levelDef == null) {
        	// With no level there is no replay to offer, so the button is tinted grey and its
        	// touchable setting cleared.
        	replayButton.setColor(0.3f, 0.3f, 0.3f, 1);
        	replayButton.setTouchable(null);
        } else {
	        // Replays are stored locally under replays/ named by level index; existence is checked
	        // once here, while the file is only read when the button is clicked.
	        final FileHandle replayFileHandle = Gdx.files.local(String.format("replays/%d", levelDef.index));
	        if (replayFileHandle.exists()) {
		        replayButton.setOnClick(new Runnable() {
		            @Override
		            public void run() {
		            	Replay.ReplayData replayData = (Replay.ReplayData) Helper.loadJsonObject(replayFileHandle, Replay.ReplayData.class, true);
		                Director.changeScene(new GameScene(levelDef, replayData, Replay.ReplayType.PLAYER_REPLAY_BEST));
		            }
		        });
	        } else {
	            // no saved replay: show as disabled
	        	replayButton.setColor(0.3f, 0.3f, 0.3f, 1);
	        	replayButton.setTouchable(null);
	        }
        }
        group.addActor(replayButton);

        optionsButton = new SimpleButton(ResourceManager.optionsSmallButton, 80, 160);
        optionsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Options is opened as a child of this pause scene rather than replacing it.
                Director.setChildScene(PauseScene.this, new OptionsScene());
            }
        });
        group.addActor(optionsButton);
        
        menuButton = new SimpleButton(ResourceManager.levelsButton, 80, 50);
        menuButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                Director.changeScene(new LevelSeclectScene());
            }
        });
        group.addActor(menuButton);
        
        // The countdown hides resume, restart and levels, while replay and options stay visible.
        if (Config.isAds()) {
            showedTimes++;
            if ((showedTimes % 9) == 0) {
                delay = 3f;
                restartButton.setVisible(false);
                resumeButton.setVisible(false);
                menuButton.setVisible(false);
            }
        }
    }
    
    public PauseScene() {
        // Delegates with a null level, which greys replay in the shared constructor; here replay
        // is hidden outright and its click cleared, and restart and menu get minigame handlers in
        // place of the level ones.
        this(null);
        replayButton.setVisible(false);
        replayButton.setOnClick(null);
        restartButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Restart rebuilds the minigame at the bottom of the stack; any bottom scene other
                // than MinigameScene leads to Minigame2Scene.
                if (Director.getBottomMostScene() instanceof MinigameScene) {
                    Director.changeScene(new MinigameScene());
                } else {
                    Director.changeScene(new Minigame2Scene());
                }
            }
        });
        menuButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                Director.changeScene(new MenuScene());
            }
        });
    }
    
    
    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }
    
    @Override
    public void show() {
        Global.platformSpecific.hideAds();
        Global.platformSpecific.showAds(100, 0.245f, 0.3f, 0.7f, 0.35f);
        Global.platformSpecific.showPartnerAdsTopRight();
    }
    
    @Override
    public boolean back() {
        // While the countdown runs, back does nothing yet still returns true, so the key is
        // consumed and the pause cannot be left early.
        if (delay == 0) {
            Director.closeChildScene();
        }
        return true;
    }
    
    @Override
    public float transitionIn(TweenManager tweenManager) {
        float d = 400f;
        Tween.from(group, 1, d).target(-300, 0).start(tweenManager);
        return d;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        float d = 300f;
        Tween.to(group, 1, d).target(-300, 0).start(tweenManager);
        return d;
    }

    @Override
    public void update(float delta) {
        if (delay > 0) {
            delay -= delta;
            // Clamping to exactly 0 matters because back() tests for 0 and render tests for above
            // 0.
            if (delay <= 0) {
                delay = 0;
                    restartButton.setVisible(true);
                    resumeButton.setVisible(true);
                    menuButton.setVisible(true);
                }
        }
        stage.act(delta);
    }

    @Override
    public void render() {
        camera.update();
        batch.setProjectionMatrix(camera.combined); 

        batch.begin();
        // The full-screen black texture is drawn at Global.BLACK_ALPHA before the stage, dimming
        // the game underneath while the board draws on top.
        Color oldColor = batch.getColor();
        batch.setColor(0, 0, 0, Global.BLACK_ALPHA);
        Helper.drawR(batch, ResourceManager.black, 0, 0);
        batch.setColor(oldColor);
        batch.end();
        
        stage.draw();

        if (delay > 0) {
            // Countdown text follows the group's x so it slides with the board; %.0f rounds the
            // seconds, so 2.4 left shows as 2 (s).
            float gx = group.getX() - 400 + 5;
            float s = 0.6f;
            batch.begin();
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Please wait", Helper.TextAlign.CENTER, Color.RED, gx, 260, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, String.format("%.0f (s)", delay), Helper.TextAlign.CENTER, Color.RED, gx, 220, s, s);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, String.format("Purchase anything", delay), Helper.TextAlign.CENTER, Color.BLACK, gx, 180, s - 0.2f, s - 0.2f);
            Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, String.format("will skip this delay", delay), Helper.TextAlign.CENTER, Color.BLACK, gx, 160, s - 0.2f, s - 0.2f);
            batch.end();
        }
    }
}
