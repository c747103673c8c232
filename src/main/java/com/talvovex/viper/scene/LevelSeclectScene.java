/*
 * Shows a chapter-and-level picker as five 960-pixel-wide chapter pages laid side by side, with a
 * camera that slides between them. The level buttons, story button and chapter-lock button live on
 * one Stage that is reused for every chapter. Each button fades and shrinks out while the camera
 * leaves a chapter and comes back once it arrives. Drags, arrow taps and purchases all go through
 * moveToChapter, which sets currentChapter. update then animates the move through the STAND, DRAG
 * and MOVING states, and render draws the nearby backgrounds under the stage.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedDrawable;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelManager;

public class LevelSeclectScene extends ExtendedScene {

    private enum State {
        STAND, DRAG, MOVING
    }

    private static final float MOVE_MIN_DELTA_X = 10;
    private static final int NUM_COLS = 6;

    /**
     * Holds one chapter's worth of buttons. The same buttons are re-skinned for each chapter by
     * updateLevelButtons, not rebuilt.
     */
    private SimpleButton levelButtons[] = new SimpleButton[Global.NUM_LEVELS_PER_CHAPTER];
    private State state = State.STAND;

    private int currentChapter;

    /**
     * Star total read once at construction, and used both for the lock label and for
     * auto-unlocking in moveToChapter.
     */
    private int cache_numStars;

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    private SimpleButton chapterLockButton;
    private SimpleButton storyButton;
    private SimpleButton leftButton, rightButton;

    public LevelSeclectScene() {
        // -2 opens the last viewed chapter
        this(-2, false);

    }

    /**
     * A moveToChapter of -2 restores the saved chapter. With transit true the camera slides from x
     * = 0 to the chapter, and with false it jumps there at once.
     */
    public LevelSeclectScene(int moveToChapter, boolean transit) {
        if (moveToChapter != -2) {
            currentChapter = moveToChapter;
        } else {
            currentChapter = Config.getLastViewedChapter();
        }

        cache_numStars = AllAboutYouManager.getTotalStars();

        camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
        camera.position.set(0, 0, 0);

        batch = Global.batch;

        stage = new Stage(Global.WIDTH, Global.HEIGHT, false);
        // The stage is inserted at position 1 of the multiplexer rather than appended, so it sits
        // second in the processing order.
        this.getInputMultiplexer().addProcessor(1, stage);

        ExtendedDrawable number = new ExtendedDrawable() {
            @Override
            public void draw(SpriteBatch batch, float x, float y, float sx,
                    float sy, float angle, Color c, Object data) {
                // The button's data is its 1-based sub-index, so 1 is subtracted: chapter 2,
                // button data 3 with 12 levels per chapter gives index 2*12+3-1 = 26.
                int levelIndex = currentChapter * Global.NUM_LEVELS_PER_CHAPTER + (Integer) data - 1;
                // Number and stars are drawn only at full scale, so they vanish while the button
                // is fading or shrinking.
                if (sx >= 1f && AllAboutYouManager.getLevelAvailable(levelIndex)) {
                    Helper.drawTextR(batch, ResourceManager.fontWhite30,
                            String.valueOf(data), Helper.TextAlign.CENTER, c, x+45, y+80,
                            1, 1);
                    Helper.drawR(batch, ResourceManager.levelStars.get(AllAboutYouManager.getLevelStars(levelIndex)), x+48, y+10);
                }
            }
        };

        for (int i = 0; i < Global.NUM_LEVELS_PER_CHAPTER; ++i) {
            final int subIndex = i;
            // Lays buttons out in a grid of NUM_COLS columns from the top. For example i = 7 is
            // column 1, row 1, at x = 7%6*130+155 = 285 and y = 410-100 = 310.
            SimpleButton btn = new SimpleButton(
                    ResourceManager.levelButton.get(0), (i % NUM_COLS) * 130
                            + 155, 410 - (i / NUM_COLS) * 100);
            btn.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // The index is looked up at click time from currentChapter, so one listener
                    // serves whichever chapter is shown.
                    int levelIndex = LevelManager.getLevelIndexFromChapterAndSubIndex(
                            currentChapter, subIndex);
                    if (AllAboutYouManager.getLevelAvailable(levelIndex))
                        LevelManager.loadAndGotoLevel(levelIndex, false);
                }
            });
            btn.setExtendedDrawable(number, false, subIndex + 1);
            stage.addActor(btn);
            levelButtons[i] = btn;
        }

        chapterLockButton = new SimpleButton(ResourceManager.chapterLockButton,
                480, 250);
        chapterLockButton.setExtendedDrawable(new ExtendedDrawable() {
            @Override
            public void draw(SpriteBatch batch, float x, float y, float sx,
                    float sy, float angle, Color c, Object data) {
                // Label reads collected stars over stars needed, for example "18/30".
                String s = String.format(
                        "%d/%d", cache_numStars, LevelManager.getAmountStarsToUnlockChapter(currentChapter));
                if (sx >= 1f) {
                    Helper.drawTextR(batch, ResourceManager.fontWhite30, s,
                            Helper.TextAlign.CENTER, c, x+136, y+180, 1.2f,
                            1.2f);
                }
            }
        }, false, null);
        chapterLockButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Runs only after a successful purchase. It opens the chapter's first level and
                // calls moveToChapter on the same chapter, which re-skins the buttons and fades
                // the new chapter's contents in.
                Runnable runIfOK = new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.playSound(ResourceManager.purchaseSound);
                        AllAboutYouManager.updateLevelAvailable(
                                LevelManager.getFirstLevelIndexOfChapter(currentChapter));
                        moveToChapter(currentChapter);
                    }
                };
                Global.platformSpecific.iapRequest(PlatformSpecific.IAPPack.UNLOCK_CHAPTER, runIfOK, new Runnable(){
                    public void run() {
                        Global.platformSpecific.showBackgroundMessage("Sorry, purchase failed. Please try again later.");
                    }
                });
            }
        });
        // Starts fully transparent so that performButton, which only raises alpha when fading in,
        // can bring it up later.
        chapterLockButton.setColor(1, 1, 1, 0);
        chapterLockButton.setVisible(false);
        
        stage.addActor(chapterLockButton);

        storyButton = new SimpleButton(ResourceManager.storyButton, 480, 495);
        storyButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Chapter 4 opens story 1, and every other chapter opens story 0.
                Director.changeScene(new StoryScene(currentChapter == 4 ? 1 : 0, null));
            }
        });
        stage.addActor(storyButton);
        
        leftButton = new SimpleButton(ResourceManager.leftButton, 50, 250);
        leftButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                moveToChapter(currentChapter - 1);
            }
        });
        stage.addActor(leftButton);
        
        rightButton = new SimpleButton(ResourceManager.rightButton, 910, 250);
        rightButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                moveToChapter(currentChapter + 1);
            }
        });
        stage.addActor(rightButton);

        stage.addActor(Helper.createBackButton(this, 55, 40));

        updateLevelButtons();

        // The camera has to be positioned before the visibility fixes below, because moveToChapter
        // may already have opened the chapter through the star check.
        moveToChapter(currentChapter, transit);

        // Chapter 4 shows no level buttons at all. A locked chapter shows the lock button instead
        // of its levels.
        if (currentChapter == 4) {
            hideLevelAndStoryButtons();
        } else if (!LevelManager.isChapterUnlocked(currentChapter)) {
            hideLevelAndStoryButtons();
            chapterLockButton.setColor(1, 1, 1, 1);
            chapterLockButton.setVisible(true);
        }
        
        // The story button is offered only on chapter 0, and on chapter 4 once it is unlocked.
        storyButton.setVisible(currentChapter == 0
                || (currentChapter == 4 && LevelManager.isChapterUnlocked(4)));
        if (storyButton.isVisible()) {
            storyButton.setColor(Color.WHITE);
            storyButton.setScale(1);
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }

    @Override
    public void show() {
        AudioManager.setMusic(ResourceManager.menuMusic);      
        Global.platformSpecific.hideAds();
        
        // Progress is saved whenever this scene becomes visible.
        AllAboutYouManager.save();
    }

    @Override
    public boolean back() {
        Director.changeScene(new MenuScene());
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
        switch (state) {
        case STAND:
            // Stage actions advance only while standing still, so button animations pause during
            // drags and slides.
            stage.act();
            break;
        case DRAG:
            // The camera follows the finger in the opposite direction. Moving the finger 200
            // pixels left from the touch-down point puts the camera 200 pixels right of where it
            // was.
            camera.position.x = downCamX + (downX - Gdx.input.getX());
            break;
        case MOVING:
            // At moveFactor 1 the ratio goes from 0 to 1 in half a second. For a two-chapter slide
            // (factor 0.5) it takes a full second.
            moveRatio += dt * 2 * moveFactor;
            if (moveRatio >= 1) {
                moveRatio = 1;
            }

            camera.position.x = moveFromX + (moveToX - moveFromX) * moveRatio;

            // The first half of the slide fades the old chapter's buttons from 1 to 0. The second
            // half fades the new chapter's buttons from 0 to 1.
            if (moveRatio < 0.5f) {
                performLevelButtons(1 - moveRatio * 2, false);
                performButton(storyButton, 1 - moveRatio * 2, false);
                performButton(chapterLockButton, 1 - moveRatio * 2, false);
            } else {
                if (currentChapter != 4 && LevelManager.isChapterUnlocked(currentChapter)) {
                    performLevelButtons((moveRatio - 0.5f) * 2, true);
                } else if (currentChapter != 4) {
                    // The lock button is driven by the raw ratio, so it jumps to half alpha at the
                    // midpoint and reaches full at the end.
                    performButton(chapterLockButton, moveRatio, true);
                }
                performButton(storyButton, (moveRatio - 0.5f) * 2, true);
            }

            // The earlier clamp makes this exact comparison reachable.
            if (moveRatio == 1) {
                state = State.STAND;
            }
            break;
        }

        // Limits the camera to the first and last page centres, 0 and 4 * 960 = 3840, so a drag
        // cannot scroll past the ends.
        if (camera.position.x < 0) {
            camera.position.x = 0;
        } else if (camera.position.x > 3840f) {
            camera.position.x = 3840f;
        }
    }

    @Override
    public void render() {
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        {
            // Rounds the camera centre to the nearest chapter. At x = 1500, t = (1500+480)/960 =
            // 2, so backgrounds 1, 2 and 3 are drawn.
            int t = (int) ((camera.position.x + 480f) / 960f);

            for (int i = 0; i < 5; ++i) {
                if (Math.abs(t - i) <= 1) {
                    Helper.drawR(batch, ResourceManager.chaptersBackground[i], i
                            * 960f, 0);
                }
            }

            // The chapter name follows the camera centre, so the title switches once the view
            // passes halfway between two pages.
            Helper.drawTextR(
                    batch,
                    ResourceManager.fontWhite30,
                    Global.STRING_CHAPTERS_NAME[(int) ((camera.position.x + 480f) / 960f)],
                    Helper.TextAlign.CENTER, camera.position.x, 280, 1.2f, 1.2f);
        }
        batch.end();

        // Drawn after the batch ends, so buttons sit on top of the backgrounds with the stage's
        // own projection.
        stage.draw();
    }

    /**
     * The touch-down x and camera x, taken only in STAND. DRAG measures all offsets from these.
     */
    private float downX;
    private float downCamX;

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (state == State.STAND) {
            downX = x;
            downCamX = camera.position.x;
        }
        // Returns false so the event is not marked as handled by this method.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // A drag only starts once the finger has moved MOVE_MIN_DELTA_X pixels, so plain taps
        // still reach the buttons.
        if (state == State.STAND && Math.abs(downX - x) >= MOVE_MIN_DELTA_X) {
            state = State.DRAG;
        }

        if (state == State.DRAG) {
            // Buttons fade with drag distance. A 240-pixel drag leaves them at alpha and scale
            // 0.5, and 480 pixels or more hides them.
            performLevelButtons(1 - Math.abs(downX - x) / 480f, false);
            performButton(storyButton, 1 - Math.abs(downX - x) / 480f, false);
            performButton(chapterLockButton, 1 - Math.abs(downX - x) / 480f, false);
        }

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (state == State.DRAG) {
            // A drag of net length at least MOVE_MIN_DELTA_X to the left moves to the next
            // chapter, and one to the right moves to the previous chapter. Out-of-range indices
            // and shorter drags keep the current chapter, so the camera slides back to it.
            if (x - downX <= -MOVE_MIN_DELTA_X) {
                moveToChapter(currentChapter + 1);
            } else if (downX - x <= -MOVE_MIN_DELTA_X) {
                moveToChapter(currentChapter - 1);
            } else {
                moveToChapter(currentChapter);
            }
        }
        return false;
    }

    // - -------------------------------
    // - High level methods
    // - -------------------------------

    private float moveFromX, moveToX, moveFactor, moveRatio;

    /**
     * Any call made while a slide is in progress is ignored, which keeps moveFrom, moveTo and the
     * ratio consistent. Indices outside 0 to 4 keep the current chapter but still restart the
     * slide back to it.
     */
    private void moveToChapter(int index, boolean transit) {
        if (state != State.MOVING) {
            if (index >= 0 && index < 5) {
                currentChapter = index;
                Config.saveLastViewedChapter(currentChapter);
            }
            // A chapter is opened for free when the star total already meets its requirement, by
            // making its first level available.
            if (!LevelManager.isChapterUnlocked(currentChapter) && cache_numStars >= LevelManager.getAmountStarsToUnlockChapter(currentChapter)) {
                AllAboutYouManager.updateLevelAvailable(LevelManager.getFirstLevelIndexOfChapter(currentChapter));
            }
            if (transit) {
                state = State.MOVING;

                moveFromX = camera.position.x;
                moveToX = currentChapter * 960f;
                moveRatio = 0;

                // Scales speed by distance, in chapters. A move of one chapter or less runs at
                // factor 1, while two chapters gives 0.5. A zero distance yields infinity, which
                // the next line clamps to 1.
                moveFactor = 1
                        / (Math.abs(moveToX - moveFromX) / 960f);
                moveFactor = moveFactor > 1 ? 1 : moveFactor;
            } else if (transit == false) {
                camera.position.x = currentChapter * 960f;
            }
            updateLevelButtons();
            checkLeftRight();
        }
    }

    private void moveToChapter(int index) {
        moveToChapter(index, true);
    }
    
    /**
     * The arrows are hidden at the first and last chapter.
     */
    private void checkLeftRight() {
        leftButton.setVisible(true);
        rightButton.setVisible(true);
        if (currentChapter <= 0) leftButton.setVisible(false);
        if (currentChapter >= 4) rightButton.setVisible(false);
    }

    // - -------------------------------
    // - Medium level methods
    // - -------------------------------

    private void performLevelButtons(float ratio, boolean isUp) {
        // The ratio is clamped to 0..1 because callers pass raw drag and slide values.
        if (ratio < 0)
            ratio = 0;
        if (ratio > 1f)
            ratio = 1f;
        for (SimpleButton btn : levelButtons) {
            float a = btn.getColor().a;
            // Alpha only moves in the requested direction, up when fading in and down when fading
            // out. Repeated calls therefore never undo progress, and buttons a drag already hid
            // stay hidden through the slide.
            if (isUp && a < ratio || !isUp && a > ratio) {
                btn.setColor(1, 1, 1, ratio);
                btn.setScale(ratio);
                btn.setVisible(ratio > 0 ? true : false);
            }
        }
    }
    
    /**
     * Sets alpha to 0 as well as hiding, so a later fade-in starts from nothing.
     */
    private void hideLevelAndStoryButtons() {
        for (SimpleButton btn : levelButtons) {
            btn.setColor(1, 1, 1, 0);
            btn.setVisible(false);
        }
        storyButton.setColor(1, 1, 1, 0);
        storyButton.setVisible(false);
    }

    private void performButton(SimpleButton button, float ratio, boolean isUp) {
        if (ratio < 0)
            ratio = 0;
        if (ratio > 1f)
            ratio = 1f;
        float a = button.getColor().a;
        // This uses the same one-directional alpha rule as performLevelButtons.
        if (isUp && a < ratio || !isUp && a > ratio) {
            button.setColor(1, 1, 1, ratio);
            button.setScale(ratio);
            if (button == storyButton) {
                if (isUp) {
                    // On fade-in, the story button's visibility follows the same chapter rule as
                    // the constructor, whatever the ratio.
                    storyButton.setVisible(currentChapter == 0
                            || (currentChapter == 4 && LevelManager.isChapterUnlocked(4)) ? true : false);
                } else if (currentChapter == 1
                        || currentChapter == 3
                        && !isUp) {

                    button.setVisible(ratio > 0 ? true : false);
                }
            } else {
                button.setVisible(ratio > 0 ? true : false);
            }
        }
    }

    /**
     * Picks region 0 for available levels and region 1 for unavailable ones. The change is made on
     * each button's existing TextureRegionDrawable.
     */
    private void updateLevelButtons() {
        for (int i = 0; i < levelButtons.length; ++i) {
            ((TextureRegionDrawable) levelButtons[i].getDrawable())
                    .setRegion(ResourceManager.levelButton
                            .get(AllAboutYouManager.getLevelAvailable(
                                    LevelManager.getLevelIndexFromChapterAndSubIndex(
                                    currentChapter, i)) ? 0 : 1));
        }
    }
}
