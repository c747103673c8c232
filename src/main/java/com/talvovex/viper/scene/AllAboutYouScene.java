/*
 * Shows a summary of the player's statistics. They are read once from AllAboutYouManager in the
 * constructor, and each number counts up from zero as ratio climbs to 1. All labels and the prize
 * name are drawn in render, offset by the group's y so they slide with the panel during
 * transitions. The share button sets up a publish for later: its click sets ratio to 1 and stores
 * shareCode, update drives waitToShareTime below zero, and render then runs shareCode once and
 * clears it. The publish callback grants hints while the share allowance lasts and hides the share
 * button.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;

public class AllAboutYouScene extends ExtendedScene {
    // FIELDS
    private Color PLUS_COLOR = new Color(0.1f, 0.5f, 0.1f, 1);
    private Color MINUS_COLOR = new Color(0.7f, 0.1f, 0.1f, 1);
    private final Vector2 v2tmp = new Vector2(0, 0);
    private Runnable outHandler;
    /**
     * Count-up progress from 0 to 1; each displayed number is its value times this, truncated.
     */
    private float ratio;

    /**
     * Countdown that decides when render may run shareCode. It only counts down while at or above
     * zero, so it settles just below zero.
     */
    private float waitToShareTime;
    /**
     * Publish action waiting to run. The share click sets it, and render runs it once and clears
     * it; null means nothing is waiting.
     */
    private Runnable shareCode;

    private int totalLevelPassed;
    private int totalLevel3Stars;
    private int totalStars;
    private int totalScore;
    private int totalWinFirstTry;
    private int totalHiddenFound;
    private int totalCombo;
    private int totalRestart;
    private int totalHitCage;
    private int minigameHighscore;
    private String longestRestartLevel;
    private int total;
    private int prizeIndex;

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    private Group group;
    private AlignImage base;
    private SimpleButton shareButton;

    public AllAboutYouScene(Runnable outHandler_) {
        outHandler = outHandler_;

        ratio = 0;
        waitToShareTime = 0;
        shareCode = null;

        // get data
        this.totalLevelPassed = AllAboutYouManager.getTotalPassedLevels();
        this.totalLevel3Stars = AllAboutYouManager.getTotalLevels3Stars();
        this.totalStars = AllAboutYouManager.getTotalStars();
        this.totalScore = AllAboutYouManager.getTotalScore();
        this.totalWinFirstTry = AllAboutYouManager.getTotalWinFirstTry();
        this.totalHiddenFound = AllAboutYouManager.getTotalHiddenFound();
        this.totalCombo = AllAboutYouManager.getTotalCombo();
        this.totalRestart = AllAboutYouManager.getTotalRestart();
        this.totalHitCage = AllAboutYouManager.getTotalHitCage();
        this.minigameHighscore = AllAboutYouManager.getMinigameHighscore();
        this.longestRestartLevel = AllAboutYouManager.getLevelHaveLongestRestart();
        this.total = AllAboutYouManager.getTotal();
        this.prizeIndex = AllAboutYouManager.getPrizeIndexBasedOnTotal(total);

        // Clamps the prize index into the bounds of STRINGS_PRIZE, since render indexes the array
        // directly: -1 becomes 0, and any index past the end becomes the last entry.
        if (prizeIndex < 0) {
            prizeIndex = 0;
        } else if (prizeIndex > Global.STRINGS_PRIZE.length - 1) {
            prizeIndex = Global.STRINGS_PRIZE.length - 1;
        }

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

        // add image
        AlignImage gameTitleImage = new AlignImage(ResourceManager.gameTitle, -80f,
                640f / 2 + 320 - 70, Helper.TextAlign.LEFT);
        group.addActor(gameTitleImage);

        // add logo
        AlignImage logoImage = new AlignImage(ResourceManager.logo, 960 - 40,
                640f / 2 + 320f - 60, Helper.TextAlign.RIGHT);
        group.addActor(logoImage);

        // add left decoration
        AlignImage leftDecoration = new AlignImage(ResourceManager.allAboutYouDecoration, 200,
                450);
        group.addActor(leftDecoration);

        // add right decoration
        AlignImage rightDecoration = new AlignImage(ResourceManager.allAboutYouDecoration, 760,
                450);
        // The right side reuses the same decoration, mirrored horizontally.
        rightDecoration.setScaleX(-1f);
        group.addActor(rightDecoration);

        // add share button
        this.shareButton = new SimpleButton(Config.getNumShareToGetHints() < Global.MAX_NUM_SHARES_TO_GET_HINTS ? ResourceManager.shareHintsButton : ResourceManager.shareButton, 900f - 40, 50);
        this.shareButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Jumps the count-up to its end so the final figures are on screen before
                // publishing. It also resets the timer, so the next update takes it below zero.
                AllAboutYouScene.this.ratio = 1;
                AllAboutYouScene.this.waitToShareTime = 0;
                AllAboutYouScene.this.shareCode = new Runnable() {
                    @Override
                    public void run() {
                        int scoreTotal = AllAboutYouManager.getTotal();
                        // The total and prize are read again at share time, with the same clamp as
                        // the constructor, instead of being taken from the fields.
                        String prize = Global.STRINGS_PRIZE[Math.max(0, Math.min(AllAboutYouManager.getPrizeIndexBasedOnTotal(scoreTotal), Global.STRINGS_PRIZE.length - 1))];
                        Global.platformSpecific.facebookPublish(String.format("I have reached %d points and is %s in game 'Free the Birds' by Brightwing Games!", scoreTotal, prize), new Runnable() {
                            @Override
                            public void run() {
                                // The hint reward is capped by share count. Once
                                // Global.MAX_NUM_SHARES_TO_GET_HINTS shares have been rewarded,
                                // later publishes add no hints, but the button is still hidden.
                                if (Config.getNumShareToGetHints() < Global.MAX_NUM_SHARES_TO_GET_HINTS) {
                                    Config.increaseNumShareToGetHints();
                                    Config.addHints(Global.SHARE_TO_GET_HINTS_AMOUNT);
                                    Global.platformSpecific.showBackgroundMessage(String.format("You have %d hints left.", Config.getNumHintsLeft()));
                                }

                                AllAboutYouScene.this.shareButton.setVisible(false);
                            }
                        });
                    }
                };
            }
        });
        group.addActor(this.shareButton);


        // add back button
        group.addActor(Helper.createBackButton(this, 10 + 50, 45));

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
        // Closes this scene first, then notifies outHandler if one was given.
        if (this.outHandler != null) this.outHandler.run();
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
        // Rises by 0.5 per second, so a full count-up takes two seconds, and it stops exactly at
        // 1.
        if (this.ratio < 1) {
            this.ratio += 0.5f * dt;
            if (this.ratio >= 1) this.ratio = 1;
        }

        // Counts down only while non-negative: starting from 0 after a click, the first update
        // leaves it at -dt, and it stays there.
        if (this.waitToShareTime >= 0) {
            this.waitToShareTime -= dt;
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
        // Text scale and the x positions where the left and right columns start; rows step down by
        // 50, from y 50 to -150.
        float s = 0.65f;
        float leftx = -425f, rightx = 35f;
        // draw text
        BitmapFont f = ResourceManager.fontWhiteNoStroke30;

        // Each value is truncated after scaling, so a score of 1234 at ratio 0.5 shows 617.
        // Three-star levels are shown out of levels passed, and stars out of levels passed times
        // Global.NUM_STARS.
        Helper.drawTextR(batch, f, String.format("Total level passed   : %d/%d", (int) (totalLevelPassed * ratio), Global.TOTAL_LEVELS), Helper.TextAlign.LEFT, PLUS_COLOR, leftx, 50 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total level 3 stars  : %d/%d", (int) (totalLevel3Stars * ratio), totalLevelPassed), Helper.TextAlign.LEFT, PLUS_COLOR, leftx, 0 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total stars      : %d/%d", (int) (totalStars * ratio), totalLevelPassed * Global.NUM_STARS), Helper.TextAlign.LEFT, PLUS_COLOR, leftx, -50 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total score      : %d", (int) (totalScore * ratio)), Helper.TextAlign.LEFT, PLUS_COLOR, leftx, -100 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total restart    : %d", (int) (totalRestart * ratio)), Helper.TextAlign.LEFT, MINUS_COLOR, leftx, -150 + v2tmp.y, s, s);

        Helper.drawTextR(batch, f, String.format("Total win first try : %d", (int) (totalWinFirstTry * ratio)), Helper.TextAlign.LEFT, PLUS_COLOR, rightx, 50 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total hidden found : %d", (int) (totalHiddenFound * ratio)), Helper.TextAlign.LEFT, PLUS_COLOR, rightx, 0 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total combo      : %d", (int) (totalCombo * ratio)), Helper.TextAlign.LEFT, PLUS_COLOR, rightx, -50 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Minigame score   : %d", (int) (minigameHighscore * ratio)), Helper.TextAlign.LEFT, PLUS_COLOR, rightx, -100 + v2tmp.y, s, s);
        Helper.drawTextR(batch, f, String.format("Total hit cage    : %d", (int) (totalHitCage * ratio)), Helper.TextAlign.LEFT, MINUS_COLOR, rightx, -150 + v2tmp.y, s, s);

        Helper.drawTextR(batch, f, String.format("Level %s have longest restart", longestRestartLevel), Helper.TextAlign.CENTER, Color.BLACK, 0, -200 + v2tmp.y, s, s);


        // The grand total sits above the columns at y 120. The prize name above it, at y 180,
        // grows from scale 0.4 to 1.4 as ratio reaches 1.
        Helper.drawTextR(batch, ResourceManager.fontWhite30, String.valueOf((int) (this.total * ratio)), Helper.TextAlign.CENTER, Color.RED, 0, 120 + v2tmp.y, 1.1f, 1.1f);
        Helper.drawTextR(batch, ResourceManager.fontWhiteGradient30, Global.STRINGS_PRIZE[prizeIndex], Helper.TextAlign.CENTER, Color.CYAN, 0, 180 + v2tmp.y, 0.4f + ratio, 0.4f + ratio);

        batch.end();

        // allow share
        if (this.waitToShareTime < 0 && shareCode != null) {
            shareCode.run();
            shareCode = null;
        }
    }
}
