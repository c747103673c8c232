/*
 * Builds a pause board shown over a level or a minigame, with resume, restart, replay-best,
 * options and menu buttons in one group that slides in from the left. The one-argument constructor
 * wires the buttons to a level. The no-argument constructor rewires restart and menu for the
 * minigame screens. On every ninth construction while ads are on, update counts down a
 * three-second delay. During it, back() is ignored and three buttons are hidden, while render dims
 * the screen and shows the countdown.
 */
package com.talvovex.viper.archery;

import static com.talvovex.viper.specific.Helper.TextAlign.CENTER;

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
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelDef;

import java.util.Random;

public class LevelSelectScreen2 extends ExtendedScene {

    /**
     * Static, so it counts constructions made with ads enabled across all instances for the life
     * of the process.
     */
    private static int adCounter = 0;

    /**
     * Seconds left in the forced wait. update clamps it to exactly 0 when it runs out, which is
     * the value back() compares against.
     */
    private float adDelay = 0;

    private OrthographicCamera camera = new OrthographicCamera(960, 640);
    private SpriteBatch batch = GameConstants.BATCH;
    private Stage stage = new Stage(960, 640, false);

    // Resources
    private Group group;
    private Image background;
    private ScalingButton resumeButton;
    private ScalingButton restartButton;
    private ScalingButton replayButton;
    private ScalingButton optionsButton;
    private ScalingButton levelsButton;

    /**
     * Variant without a level: the replay button is hidden and the restart and
     * menu buttons act on the minigame screens.
     */
    public LevelSelectScreen2() {
        // The delegate first wires restart to StartLevelAction with a null level. Replacing it
        // below keeps that action, which reads level.index, from ever running.
        this(null);

        replayButton.setVisible(false);
        replayButton.setOnClick(null);
        restartButton.setOnClick(new RestartLevelAction(this));
        levelsButton.setOnClick(new OpenExtraAction(this));
    }

    /**
     * @param level
     *            The level to restart or replay. If null, the replay button
     *            is disabled.
     */
    public LevelSelectScreen2(final LevelDef level) {
        // Initial input
        addInputProcessor(stage);

        // Init scene

        group = new Group();
        stage.addActor(group);

        background = new Image(GameAssets.basePauseBoard);
        background.setPosition(0, 0);
        group.addActor(background);

        resumeButton = new ScalingButton(GameAssets.buttonResume, 160, 580);
        resumeButton.setOnClick(new BackAction(this));
        group.addActor(resumeButton);

        restartButton = new ScalingButton(GameAssets.buttonRestart, 80, 460);
        restartButton.setOnClick(new StartLevelAction(this, level));
        group.addActor(restartButton);

        replayButton = new ScalingButton(GameAssets.buttonYourBestReplay, 80, 320);
        if (level != null) {
            // Best replays are stored per level index under local storage, so level 5 looks for
            // "replays/5".
            FileHandle replayFile = Gdx.files.local(String.format("replays/%d", level.index));
            if (replayFile.exists()) {
                replayButton.setOnClick(new ReplayLoadAction(this, replayFile, level));
            } else {
                // With no saved replay, the button stays visible but is tinted to 30% gray and
                // given a null touchable instead of a click action.
                replayButton.setColor(0.3f, 0.3f, 0.3f, 1);
                replayButton.setTouchable(null);
            }
        } else {
            replayButton.setColor(0.3f, 0.3f, 0.3f, 1);
            replayButton.setTouchable(null);
        }
        group.addActor(replayButton);

        optionsButton = new ScalingButton(GameAssets.buttonOptionsSmall, 80, 160);
        optionsButton.setOnClick(new OpenOptionsAction(this));
        group.addActor(optionsButton);

        levelsButton = new ScalingButton(GameAssets.buttonLevels, 80, 50);
        levelsButton.setOnClick(new OpenMenuAction(this));
        group.addActor(levelsButton);

        // Every 9th opening with ads enabled forces a short delay
        if (Config.isAds()) {
            adCounter++;
            // Fires on counts 9, 18, 27 and so on. Only restart, resume and levels are hidden, so
            // replay and options stay reachable during the wait.
            if (adCounter % 9 == 0) {
                adDelay = 3;
                restartButton.setVisible(false);
                resumeButton.setVisible(false);
                levelsButton.setVisible(false);
            }
        }
    }

    // //////////////////////////////////////////////////////////
    // Screen
    // //////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // While the delay runs, the back key is swallowed but still reported as handled.
        if (adDelay == 0) {
            SceneManager.back();
        }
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

        // Draw background
        batch.begin();
        // Draws the black texture at half alpha under the board to dim the scene behind, then sets
        // the shared batch color back to the value read before the tint.
        Color oldColor = batch.getColor();
        batch.setColor(0, 0, 0, 0.5f);
        Helper.drawR(batch, GameAssets.black, 0, 0);
        batch.setColor(oldColor);
        batch.end();

        // Draw stage from camera
        stage.draw();

        // Draw other things
        if (adDelay > 0) {
            // (960 - 160) / 2 is integer math giving 400, so x is the group's x minus 395. That
            // puts the text at -395 when the group rests and moves it with the slide.
            float x = group.getX() - (960 - 160) / 2 + 5;
            batch.begin();
            Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke, "Please wait",
                    CENTER, Color.RED, x, 260, 0.6f, 0.6f);
            // %.0f rounds the remaining seconds, so 2.6 left shows "3 (s)" and 0.4 shows "0 (s)".
            Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
                    String.format("%.0f (s)", adDelay), CENTER, Color.RED, x, 220, 0.6f, 0.6f);
            Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
                    String.format("Purchase anything", adDelay), CENTER, Color.BLACK, x,180, 0.6f - 0.2f, 0.6f - 0.2f);
            Helper.drawTextR(batch, GameAssets.font30WhiteNoStroke,
                    String.format("will skip this delay", adDelay), CENTER, Color.BLACK, x,160, 0.6f - 0.2f, 0.6f - 0.2f);
            batch.end();
        }
    }

    @Override
    public void show() {
        GameConstants.PLATFORM_SPECIFIC.hideAds();

        // Play music
        Random rand = new Random();
        if (rand.nextInt(100) < 30) {
            GameConstants.PLATFORM_SPECIFIC.showAds(100, 0.245f, 0.3f, 0.7f, 0.35f);
        } else {
            GameConstants.PLATFORM_SPECIFIC.showAds(100, 0.245f, 0.3f, 0.7f, 0.35f);
        }
    }

    @Override
    public float transitionIn(TweenManager tweenManager) {
        // The group starts 300 to the left and slides to its place. The returned 400 matches the
        // tween length.
        Tween.from(group, 1, 400).target(-300, 0).start(tweenManager);
        return 400;
    }

    @Override
    public float transitionOut(TweenManager tweenManager) {
        Tween.to(group, 1, 300).target(-300, 0).start(tweenManager);
        return 300;
    }

    @Override
    public void update(float delta) {
        // Example: starting at 3 with 0.016 s frames, it reaches zero after about 188 frames. It
        // is then clamped to 0 and the three hidden buttons come back.
        if (adDelay > 0) {
            adDelay -= delta;
            if (adDelay <= 0) {
                adDelay = 0;
                restartButton.setVisible(true);
                resumeButton.setVisible(true);
                levelsButton.setVisible(true);
            }
        }

        stage.act(delta);
    }

}
