/*
 * Chapter select menu that lays out five chapter backgrounds side by side, 960 units apart, with
 * one grid of 24 level buttons reused for whichever chapter is current. Arrow buttons, swipes and
 * purchase callbacks all go through scrollToChapter. That method sets the chapter, may auto-unlock
 * it from the star total, and then either snaps the camera or starts a MOVING glide. update drives
 * the camera from the STAND, DRAG or MOVING state, fading buttons out in the first half of a glide
 * and back in during the second. render draws the backgrounds near the camera and then the stage
 * on top.
 */
package com.talvovex.viper.archery;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.common.GameConstants;
import com.talvovex.viper.common.SceneManager;
import com.talvovex.viper.common.ScalingButton;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.LevelManager;

public class ChapterSelectScreen extends ExtendedScene {

  /**
   * Six columns over 24 buttons gives four rows.
   */
  private final static int COLUMNS = 6;

  // How far a touch has to move before it counts as a drag
  private final static float DRAG_THRESHOLD = 10f;

  /**
   * One button per level slot in a chapter; the same 24 are retextured, not rebuilt, when the
   * chapter changes.
   */
  private ScalingButton[] levelButtons = new ScalingButton[24];

  // Lock overlay, story button and navigation buttons
  private ScalingButton unlockButton;
  private ScalingButton storyButton;
  private ScalingButton previousButton;
  private ScalingButton nextButton;

  private OrthographicCamera camera;
  private SpriteBatch batch;
  /**
   * Set in the constructor; the auto-unlock check and the lock overlay text both read this value.
   */
  int totalStars;
  private Stage stage;

  /**
   * startX, targetX, progress and speed describe the current MOVING glide, with progress running
   * from 0 to 1.
   */
  private float startX;
  private float targetX;
  private float progress;
  private float speed;

  private ChapterScrollState state = ChapterScrollState.STAND;

  /**
   * Touch x and camera x taken when a touch starts in STAND, used to follow the finger during
   * DRAG.
   */
  private float touchStartX, cameraStartX;
  /**
   * Current chapter, 0 to 4, read by the button actions and overlay drawers.
   */
  int chapter;

  public ChapterSelectScreen() {
    // -2 means use the last viewed chapter from Config, and the camera snaps there without
    // gliding.
    this(-2, false);
  }

  /**
   * Builds every actor once; chapter -2 selects the saved chapter, and isSlide makes the camera
   * glide from x 0 to the chapter instead of starting on it.
   */
  public ChapterSelectScreen(int chapter, boolean isSlide) {

    // Read config
    if (chapter != -2) {
      this.chapter = chapter;
    } else {
      this.chapter = Config.getLastViewedChapter();
    }
    
    totalStars = AllAboutYouManager.getTotalStars();

    // Prepare layout
    camera = new OrthographicCamera(960f, 640f);
    camera.position.set(0, 0, 0);

    batch = GameConstants.BATCH;

    // Setup stage and button
    stage = new Stage(960f, 640f, false);
    // Inserted at multiplexer index 1, so a processor already sits at index 0 ahead of the stage.
    getInputMultiplexer().addProcessor(1, stage);

    // Level select buttons, laid out in rows of six
    LevelButtonDrawer levelDrawer = new LevelButtonDrawer(this);
    for (int i = 0; i < 24; i++) {
      // Column i % 6 steps 130 right from x 155 and row i / 6 steps 100 down from y 410, so i = 7
      // lands at (285, 310).
      ScalingButton button =
          new ScalingButton(GameAssets.buttonLevel.get(0), 155 + (i % COLUMNS) * 130,
              410 - (i / COLUMNS) * 100);
      button.setOnClick(new LevelButtonClickAction(this, i));
      // The one-based slot number passed as data is what the drawer prints and converts back to a
      // level index.
      button.setOverlay(levelDrawer, false, i + 1);
      stage.addActor(button);
      levelButtons[i] = button;
    }

    // Lock overlay showing the stars needed to unlock the chapter
    unlockButton = new ScalingButton(GameAssets.buttonChapterLock, 480, 250);
    unlockButton.setOverlay(new ChapterStarsDrawer(this), false, null);
    unlockButton.setOnClick(new UnlockChapterAction(this));
    // Starts fully transparent and hidden; it is shown only when the chapter is locked, or faded
    // in by a glide.
    unlockButton.setColor(1f, 1f, 1f, 0f);
    unlockButton.setVisible(false);
    stage.addActor(unlockButton);

    // Opens the story screen
    storyButton = new ScalingButton(GameAssets.buttonStory, 480, 495);
    storyButton.setOnClick(new PurchaseChapterAction(this));
    stage.addActor(storyButton);

    // Left and right buttons to move between chapters
    previousButton = new ScalingButton(GameAssets.buttonLeft, 50, 250);
    previousButton.setOnClick(new PreviousChapterAction(this));
    stage.addActor(previousButton);

    nextButton = new ScalingButton(GameAssets.buttonRight, 910, 250);
    nextButton.setOnClick(new NextChapterAction(this));
    stage.addActor(nextButton);

    // Back button
    stage.addActor(Helper.createBackButton(this, 55, 40));

    // Setup level buttons
    refreshLevelButtons();
    // Setup camera; this also unlocks the chapter once enough stars are collected, so it runs
    // before the lock state below is applied.
    scrollToChapter(this.chapter, isSlide);
    // Chapter 4 never shows level buttons or the lock overlay, whatever its unlock state.
    if (this.chapter == 4) {
      hideLevelButtons();
    } else {
      if (!LevelManager.isChapterUnlocked(this.chapter)) {
        hideLevelButtons();
        unlockButton.setColor(1f, 1f, 1f, 1f);
        unlockButton.setVisible(true);
      }
    }
    // && binds tighter, so this shows the button on chapter 0, or on chapter 4 once unlocked,
    // undoing hideLevelButtons in those cases.
    storyButton.setVisible(this.chapter == 0 || 
        (this.chapter == 4) && 
        (LevelManager.isChapterUnlocked(4)));
    if (storyButton.isVisible()) {
      storyButton.setColor(Color.WHITE);
      storyButton.setScale(1);
    }
  }

  /**
   * Only moves alpha in the requested direction, so with increase false, dragging back toward the
   * start never brings faded buttons back. Alpha is clamped to 0..1 and also used as the scale,
   * and a button is hidden only at exactly 0.
   */
  private void fadeLevelButtons(float alpha, boolean increase) {
    if (alpha < 0) {
      alpha = 0;
    }
    if (alpha > 1) {
      alpha = 1;
    }
    for (ScalingButton button : levelButtons) {
      float oldAlpha = button.getColor().a;
      if (increase && (oldAlpha < alpha) || (!increase && (oldAlpha > alpha))) {
        button.setColor(1f, 1f, 1f, alpha);
        button.setScale(alpha);
        button.setVisible(alpha > 0f);
      }
    }
  }

  final void goToChapter(int chapter) {
    scrollToChapter(chapter, true);
  }

  /**
   * Ignored while a glide runs, so taps and swipes during MOVING are dropped. An out-of-range
   * request keeps the current chapter but still starts a glide and a refresh, which re-centres the
   * camera after swiping past either end.
   */
  private void scrollToChapter(int chapter, boolean scroll) {
    if (state == ChapterScrollState.MOVING) {
      return;
    }
    if ((chapter >= 0) && (chapter < 5)) {
      this.chapter = chapter;
      Config.saveLastViewedChapter(this.chapter);
    }
    // Unlock the chapter automatically once enough stars are collected
    if (!LevelManager.isChapterUnlocked(this.chapter)
        && (totalStars >= LevelManager.getAmountStarsToUnlockChapter(this.chapter))) {
      AllAboutYouManager.updateLevelAvailable(LevelManager
          .getFirstLevelIndexOfChapter(this.chapter));
    }
    if (scroll) {
      state = ChapterScrollState.MOVING;
      startX = camera.position.x;
      targetX = this.chapter * 960f;
      progress = 0;
      // Make sure the camera don't move too fast
      speed = 1f / (Math.abs(targetX - startX) / 960f);
      if (speed > 1) {
        speed = 1;
      }
    } else {
      if (!scroll) {
        // Without a glide, the camera jumps straight to chapter * 960.
        camera.position.x = this.chapter * 960f;
      }
    }
    // Runs in both branches, so button textures already match the new chapter before the fade-in
    // begins.
    refreshLevelButtons();
    updateNavArrows();
  }

  // Fades a single button in or out; the story button keeps its own visibility rule
  private void fadeActor(ScalingButton button, float alpha, boolean increase) {
    if (alpha < 0) {
      alpha = 0;
    }
    if (alpha > 1) {
      alpha = 1;
    }
    float oldAlpha = button.getColor().a;
    if (increase && (oldAlpha < alpha) || (!increase && (oldAlpha > alpha))) {
      button.setColor(1f, 1f, 1f, alpha);
      button.setScale(alpha);
      // Its visibility ignores alpha, so on chapters 1 to 3 it stays hidden even while its alpha
      // and scale rise.
      if (button == storyButton) {
        if (increase) {
          // The story button only shows on the first chapter and on the last one once unlocked
          storyButton.setVisible(
              (chapter == 0) || ((chapter == 4) 
                  && (LevelManager.isChapterUnlocked(4))));
        } else {
          if ((chapter == 1) && (chapter == 3) && !increase) {
            button.setVisible(alpha > 0f);
          }
        }
      } else {
        button.setVisible(alpha > 0f);
      }
    }
  }

  // Hides the left arrow on the first chapter and the right arrow on the last one
  private void updateNavArrows() {
    previousButton.setVisible(true);
    nextButton.setVisible(true);
    if (chapter <= 0) {
      previousButton.setVisible(false);
    }
    if (chapter >= 4) {
      nextButton.setVisible(false);
    }
  }

  /**
   * Also hides the story button; callers re-show it where the chapter rule allows.
   */
  private void hideLevelButtons() {
    for (ScalingButton button : levelButtons) {
      button.setColor(1f, 1f, 1f, 0);
      button.setVisible(false);
    }
    storyButton.setColor(1f, 1f, 1f, 0);
    storyButton.setVisible(false);
  }

  /**
   * Uses buttonLevel region 0 for an available level and region 1 otherwise, with sub-indexes
   * mapped through LevelManager for the current chapter.
   */
  private void refreshLevelButtons() {
    for (int subIndex = 0; subIndex < levelButtons.length; subIndex++) {
      int index = LevelManager.getLevelIndexFromChapterAndSubIndex(chapter, subIndex);
      ((TextureRegionDrawable) (levelButtons[subIndex].getDrawable()))
          .setRegion(GameAssets.buttonLevel.get(
              AllAboutYouManager.getLevelAvailable(index) ? 0 : 1));
    }
  }

  @Override
  public boolean back() {
    SceneManager.showScene(new TitleScreen());
    return true;
  }

  @Override
  public void dispose() {
    // The stage was created by this screen, so it is disposed before the base scene.
    stage.dispose();
    super.dispose();
  }

  @Override
  public void render() {
    camera.update();
    batch.setProjectionMatrix(camera.combined);
    batch.begin();
    {
      // Adding half a width rounds to the nearest chapter: camera x 1500 gives 1980 / 960 = 2.
      // Only that chapter and its neighbours are drawn.
      int viewedChapter = (int) ((camera.position.x + 480) / 960);
      for (int i = 0; i < 5; i++) {
        if (Math.abs(viewedChapter - i) <= 1) {
          Helper.drawR(batch, GameAssets.chapter[i], i * 960, 0);
        }
      }
      // Same nearest-chapter index; the clamp in update keeps camera x at most 3840, so the index
      // is at most 4320 / 960 = 4.
      Helper.drawTextR(batch, GameAssets.font30White,
          GameConstants.LEVEL_NAMES[(int) ((camera.position.x + 480) / 960)], TextAlign.CENTER,
          camera.position.x, 280, 1.2f, 1.2f);
    }
    batch.end();
    // The stage keeps its own 960 by 640 camera, so the buttons stay put while the world camera
    // scrolls.
    stage.draw();
  }

  @Override
  public void show() {
    AudioManager.setMusic(GameAssets.musicMenu);
    GameConstants.PLATFORM_SPECIFIC.hideAds();
    AllAboutYouManager.save();
  }

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    // Start values are recorded only at rest; a touch that begins mid-glide keeps the previous
    // ones.
    if (state == ChapterScrollState.STAND) {
      touchStartX = x;
      cameraStartX = camera.position.x;
    }
    // Returning false leaves the touch unconsumed, so the multiplexer keeps offering it to its
    // other processors.
    return false;
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    // Once the finger is 10 or more from where it started, STAND becomes DRAG; smaller moves stay
    // taps.
    if ((state == ChapterScrollState.STAND)
        && (Math.abs(touchStartX - x) >= DRAG_THRESHOLD)) {
      state = ChapterScrollState.DRAG;
    }
    if (state == ChapterScrollState.DRAG) {
      // Alpha falls linearly with drag distance: 240 gives 0.5, and 480 or more hides everything.
      fadeLevelButtons(1 - Math.abs(touchStartX - x) / 480f, false);
      fadeActor(storyButton, 1 - Math.abs(touchStartX - x) / 480f, false);
      fadeActor(unlockButton, 1 - Math.abs(touchStartX - x) / 480f, false);
    }
    return false;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    if (state == ChapterScrollState.DRAG) {
      // A leftward drag, such as 600 to 300 giving x - touchStartX = -300, goes to the next
      // chapter, and a rightward one goes to the previous chapter. Either call moves the state
      // from DRAG to MOVING.
      if (x - touchStartX <= DRAG_THRESHOLD) {
        goToChapter(chapter + 1);
      } else if (touchStartX - x <= DRAG_THRESHOLD) {
        goToChapter(chapter - 1);
      }
    }
    return false;
  }

  @Override
  public float transitionIn(TweenManager tweenManager) {
    return 0;
  }

  @Override
  public float transitionOut(TweenManager tweenManager) {
    return 0;
  }

  @Override
  public void update(float delta) {
    // Only STAND lets the stage actors act; the other states drive the camera directly.
    switch (state) {
      case STAND:
        stage.act();
        break;
      case DRAG:
        // The camera moves opposite to the finger: a 200 move left shifts the camera 200 right of
        // where it started.
        camera.position.x = cameraStartX + (touchStartX - Gdx.input.getX());
        break;
      case MOVING:
        // Clamped to exactly 1 so the equality check below ends the glide.
        progress += delta * 2 * speed;
        if (progress >= 1) {
          progress = 1;
        }
        camera.position.x = startX + (targetX - startX) * progress;
        // The first half fades out (progress 0.25 gives alpha 0.5) and the second half fades back
        // in (progress 0.75 gives level buttons 0.5).
        if (progress < 0.5f) {
          fadeLevelButtons(1 - progress * 2, false);
          fadeActor(storyButton, 1 - progress * 2, false);
          fadeActor(unlockButton, 1 - progress * 2, false);
        } else {
          // Unlocked chapters fade their level buttons back in, locked ones show the lock overlay
          if (chapter != 4 && LevelManager.isChapterUnlocked(chapter)) {
            fadeLevelButtons((progress - 0.5f) * 2, true);
          } else if (chapter != 4) {
            // The lock overlay uses progress directly, so it jumps to about half opacity as soon
            // as the second half begins.
            fadeActor(unlockButton, progress, true);
          }
          fadeActor(storyButton, (progress - 0.5f) * 2, true);
        }
        if (progress == 1) {
          state = ChapterScrollState.STAND;
        }
        break;
    }
    // Keeps the camera between chapter 0 at x 0 and chapter 4 at x 3840 (4 * 960), which also
    // bounds a drag.
    if (camera.position.x < 0) {
      camera.position.x = 0;
    } else if (camera.position.x > 3840) {
      camera.position.x = 3840;
    }
  }

}
