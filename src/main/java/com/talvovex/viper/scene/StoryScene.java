/*
 * Plays one part of the story as a horizontal strip of page images. The strip waits for a while,
 * then scrolls left at a constant speed until its right end meets the screen's right edge. The
 * constructor lays out the pages that PARTS_PAGES lists for the part, with PAGE_SPACE gaps, and
 * adds up the strip width in pagesWidth, which update then uses as the scroll limit before setting
 * isDone. Any touch-up calls back, which runs outHandler or, if there is none, switches to the
 * level select scene, so a touch either skips or continues.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Helper;

public class StoryScene extends ExtendedScene {

    private static final float PAGE_SPACE = 20f;
    /**
     * This is a speed per unit of dt, since update subtracts dt * VIEW_VELOCITY from the strip's
     * X.
     */
    private static final float VIEW_VELOCITY = 120f;
    // story page indices shown for each part
    private static final int[][] PARTS_PAGES = {
        { 0, 1 }, { 2 },
    };

    private Runnable outHandler;
    private boolean isDone;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    private Group group;
    private float waitInitTime;

    /**
     * The width counts a gap before the first page and after every page. Two 400-wide pages give
     * 20 + 420 + 420 = 860.
     */
    private float pagesWidth;

    public StoryScene(int part, Runnable outHandler_) {
        outHandler = outHandler_;
        isDone = false;

        camera = new OrthographicCamera(Global.WIDTH,
                Global.HEIGHT);
        batch = Global.batch;
        stage = new Stage(Global.WIDTH,
                Global.HEIGHT, false);
        addInputProcessor(stage);

        // Create group
        group = new Group();
        stage.addActor(group);

        waitInitTime = Global.STORY_WAIT_INIT_TIME;
        pagesWidth = PAGE_SPACE;
        // part must be 0 or 1, because any other value indexes past PARTS_PAGES and throws.
        for (int i = 0; i < PARTS_PAGES[part].length; i++) {
            AlignImage page = new AlignImage(
                    ResourceManager.storyPages[PARTS_PAGES[part][i]],
                    pagesWidth, 320, Helper.TextAlign.LEFT);
            pagesWidth += ResourceManager.storyPages[PARTS_PAGES[part][i]]
                    .getRegionWidth() + PAGE_SPACE;
            group.addActor(page);
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }

    @Override
    public void show() {
        Global.platformSpecific.hideAds();
        Global.platformSpecific.showAds(100, 0, 0, 0.4f, 0.18f);
    }

    @Override
    public boolean back() {
        if (outHandler != null) {
            outHandler.run();
        } else {
            Director.changeScene(new LevelSeclectScene());
        }
        return true;
    }

    @Override
    public float transitionIn(TweenManager tm) {
        return 0;
    }

    @Override
    public float transitionOut(TweenManager tm) {
        return 0;
    }

    @Override
    public void update(float dt) {
        // scroll the pages left until the last one reaches the right edge
        if (waitInitTime <= 0) {
            // The scroll stops at X = -(pagesWidth - WIDTH). If the strip is no wider than the
            // screen, that limit is at least 0, the group's starting X of 0 fails the test, and
            // isDone is set on the first frame after the wait.
            if (group.getX() > -(pagesWidth - Global.WIDTH)) {
                group.setX(group.getX() - dt * VIEW_VELOCITY);
            } else {
                isDone = true;
            }
        } else {
            // Only the countdown runs during the wait, so the strip stays at X 0 until
            // waitInitTime reaches zero or below.
            waitInitTime -= dt;
        }
        stage.act(dt);
    }

    @Override
    public void render() {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        Color oldColor = batch.getColor();
        batch.setColor(0f, 0f, 0f, Global.BLACK_ALPHA);
        Helper.drawR(batch, ResourceManager.black, 0, 0);
        batch.setColor(oldColor);

        // The prompt shows only once the countdown has gone below zero, and it switches from skip
        // to continue when isDone is set.
        if (waitInitTime < 0) {
            Helper.drawTextR(batch, ResourceManager.fontWhite30,
                    isDone ? "Touch screen to continue" : "Touch screen to skip", Helper.TextAlign.RIGHT,
                    460f, -250, 0.6f, 0.6f);
        }

        batch.end();
        stage.draw();
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // A touch-up calls back at any point, even during the initial wait, so the story can be
        // skipped before it scrolls.
        back();
        return true;
    }
}
