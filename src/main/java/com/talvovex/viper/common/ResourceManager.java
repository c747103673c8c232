/*
 * Loads and holds the images, fonts, sounds and music the game draws or plays, as public static
 * fields that other classes read directly. load() creates an AssetManager and queues the
 * standalone background textures, the texture atlas, the sounds and the music. loading() is then
 * called repeatedly to advance that queue while getProgress() reports how far it has got. Once the
 * queue is finished, loaded() takes each asset out of the manager, cuts atlas regions into single
 * images or frame lists through sequence() and split(), and builds the fonts. dispose() releases
 * the shared textures and the manager, and needs load() and loaded() to have run first.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.scene.MenuScene;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.ubjects.Rock;

import java.util.ArrayList;

/**
 * Contains all game's resources (images, fonts, sounds, animation, etc...)
 */

public class ResourceManager {
    //<editor-fold desc="Paths">
    private static final String PACK_FILE_PATH = "data/free_the_birds.atlas";
    /**
     * Sound and music paths carry no extension. load() and loaded() each append a dot plus the
     * platform's sound file extension, so the name an asset is fetched under matches the name it
     * was queued under.
     */
    private static final String SOUND_VICE_SHOOTER_PATH = "data/vice_shooter";
    private static final String SOUND_BREAKABLE_BREAK_PATH = "data/breakable_break";
    private static final String SOUND_TNT_EXPOLDE_PATH = "data/tnt_explode";
    private static final String SOUND_ROPE_CUT_PATH = "data/rope_cut";
    private static final String SOUND_BIRD_FLY_PATH = "data/bird_fly";
    private static final String SOUND_CAGE_BREAK_PATH = "data/cage_break";
    private static final String SOUND_BOW_READY_PATH = "data/bow_ready";
    private static final String SOUND_ARROW_STICK_PATH = "data/arrow_stick";
    private static final String SOUND_ARROW_FLY_PATH = "data/arrow_fly";
    private static final String SOUND_TOUCH_PATH = "data/touch";
    /**
     * Patterns holding %d are passed to Helper.formatString together with a loop index running
     * from 0 to the length of the matching field array. The same call with the same index is made
     * in load() and in loaded(), so the queued and fetched names agree.
     */
    private static final String IMAGE_GAME_BACKGROUNDS_PATH = "data/game%d.jpg";
    private static final String IMAGE_MENU_BACKGROUND_PATH = "data/background_menu.jpg";
    private static final String IMAGE_CHAPTERS_PATH = "data/chapter%d.jpg";
    private static final String IMAGE_STORY_PAGES_PATH = "data/story%d.jpg";
    private static final String IMAGE_ABOUT_TEXT_PATH = "data/text_about.png";
    private static final String MUSIC_MENU_PATH = "data/music_menu";
    /**
     * For this pattern and the star pattern below, the extension is appended before formatting, so
     * the whole string, extension included, goes through Helper.formatString.
     */
    private static final String MUSIC_GAME_PATH = "data/music_game%d";
    private static final String SOUND_STARS_PATH = "data/star%d";
    private static final String SOUND_SPRING_BOUNCE_PATH = "data/spring_bounce";
    private static final String SOUND_TELEPORT_PATH = "data/teleport";
    private static final String SOUND_OUT_OF_ARROWS_PATH = "data/out_of_arrows";
    private static final String SOUND_CAGE_EAT_PATH = "data/cage_eat";
    private static final String SOUND_NON_STICK_PATH = "data/non_stick";
    private static final String SOUND_WILDMILL_PATH = "data/wildmill";
    private static final String SOUND_MAGNET_PATH = "data/magnet";
    private static final String SOUND_NEXT_LEVEL_PATH = "data/next_level";
    private static final String SOUND_IMPROVED_PATH = "data/improved";
    private static final String SOUND_PURCHASE_PATH = "data/purchase";
    private static final String SOUND_FRUIT_PATH = "data/fruit";
    private static final String SOUND_ARROW_SPECIAL_LIGHT_PATH = "data/arrow_special_light";
    private static final String SOUND_ARROW_SPECIAL_FIRE_PATH = "data/arrow_special_fire";
    private static final String SOUND_DOOR_OPEN_PATH = "data/door_open";
    private static final String SOUND_BALLOON_PATH = "data/balloon";
    private static final String SOUND_ANIMAL_PATH = "data/animal";
    private static final String SOUND_HEALTH_PATH = "data/health";
    private static final String SOUND_BIRD_CRY_PATH = "data/bird_cry";
    private static final String SOUND_BIRD_JUMP_PATH = "data/bird_jump";
    private static final String SOUND_BIRD_OUT_PATH = "data/bird_out";
    //</editor-fold>

    //region Images
    public static TextureRegion[] menuBoards = new TextureRegion[MenuScene.BOARDS_SIZE];
    public static TextureRegion logo;
    public static TextureRegion leftButton;
    public static TextureRegion rightButton;
    public static TextureRegion menuBackground;
    public static TextureRegion gameTitleMenu;
    public static TextureRegion ropeMenu;
    public static TextureRegion rope2Menu;
    /**
     * Array fields of this kind hold frame lists produced by split(). This one gets three frames
     * from the menu_cage region, cut into 1 row and 3 columns and ordered left to right.
     */
    public static Array<TextureRegion> cageMenu;
    /**
     * Sized by MenuScene.CLOUDS_SIZE and filled by sequence() from menu_cloud0 upward.
     */
    public static TextureRegion[] cloudsMenu = new TextureRegion[MenuScene.CLOUDS_SIZE];
    public static Array<TextureRegion> birdBlinkMenu;
    public static Array<TextureRegion> playButton;
    public static Array<TextureRegion> selectMinigameButton;
    public static Array<TextureRegion> allAboutYouButton;
    public static TextureRegion optionsButton;
    public static TextureRegion aboutButton;
    public static TextureRegion likeButton;
    public static TextureRegion moreGamesButton;
    public static TextureRegion bigBase;
    public static TextureRegion shareHintsButton;
    public static TextureRegion shareButton;
    public static TextureRegion allAboutYouDecoration;

    public static TextureRegion aboutTitle;
    public static TextureRegion aboutText;

    // Game2
    public static TextureRegion selectMinigameTitle;
    public static TextureRegion minigameButton;
    public static TextureRegion minigame2Button;

    // Story
    public static TextureRegion[] chaptersBackground = new TextureRegion[5];
    public static TextureRegion gameTitle;
    public static Array<TextureRegion> levelButton;
    /**
     * Cut 2 by 2 in loaded(), so it holds four frames in the order top-left, top-right,
     * bottom-left, bottom-right.
     */
    public static Array<TextureRegion> levelStars;
    public static TextureRegion storyButton;
    public static TextureRegion[] storyPages = new TextureRegion[3];
    public static TextureRegion chapterLockButton;

    // Common
    public static TextureRegion black;
    public static TextureRegion backButton;
    public static TextureRegion okButton;

    // Game1
    public static TextureRegion[] gameBackgrounds = new TextureRegion[5];
    public static Array<TextureRegion> arrow;
    public static Array<TextureRegion> arrowSpecialFire;
    public static TextureRegion arrowPosition;
    public static TextureRegion[] bows = new TextureRegion[2];
    public static TextureRegion[] holders = new TextureRegion[2];
    public static TextureRegion rope;
    public static TextureRegion[] platforms = new TextureRegion[3];
    public static TextureRegion[] grounds = new TextureRegion[4];
    public static TextureRegion[] columns = new TextureRegion[2];
    /**
     * Rock.SIZE sets how many regions are fetched, named rock0 up to rock followed by one less
     * than that size.
     */
    public static TextureRegion[] rocks = new TextureRegion[Rock.SIZE];
    public static TextureRegion[] bricks = new TextureRegion[2];
    public static TextureRegion boxIron;
    public static TextureRegion[] fruits = new TextureRegion[3];
    public static TextureRegion guide;
    public static TextureRegion[] transporters = new TextureRegion[2];
    public static TextureRegion[] viceShooters = new TextureRegion[2];
    public static Array<TextureRegion> viceShooterForce;
    public static TextureRegion tnt;
    public static Array<TextureRegion> tntSmoke;
    public static Array<TextureRegion> balloon;
    public static TextureRegion ball;
    public static TextureRegion[] arrowSpecialMakers = new TextureRegion[2];
    public static TextureRegion box;
    public static Array<TextureRegion> grass;
    public static TextureRegion healthBox;
    public static TextureRegion magnet;
    /**
     * Slot 0 holds the frames of breakable0 cut into 5 rows and 1 column, and slot 1 those of
     * breakable1 cut into 1 row and 4 columns. The initial capacity of 2 does not cap the list's
     * size.
     */
    public static ArrayList<Array<TextureRegion>> breakables = new ArrayList<Array<TextureRegion>>(2);
    public static Array<TextureRegion> animal ;
    public static TextureRegion spring ;
    public static TextureRegion springBase;
    public static TextureRegion springTop;
    public static TextureRegion triggerBar;
    public static TextureRegion triggerBase;
    public static TextureRegion triggerDoorStaticLeft;
    public static TextureRegion triggerDoorStaticRight;
    public static TextureRegion triggerDoorDynamicLeft;
    public static TextureRegion triggerDoorDynamicRight;
    public static TextureRegion lightKeeper;
    public static TextureRegion door;
    public static TextureRegion doorPivot;
    public static TextureRegion targetBoard;
    public static TextureRegion targetBoardTop;
    public static TextureRegion[] sunmoons = new TextureRegion[2];
    /**
     * Created here and cleared and refilled in loaded(), which adds one frame list per bird
     * variant. Index i of this array, birdsCry, birdsFly and birdsEmotionCry therefore refers to
     * the same variant.
     */
    public static Array<Array<TextureRegion>> birdsNormal = new Array<Array<TextureRegion>>();
    public static Array<Array<TextureRegion>> birdsCry = new Array<Array<TextureRegion>>();
    public static Array<Array<TextureRegion>> birdsFly = new Array<Array<TextureRegion>>();
    public static TextureRegion[] birdsEmotionCry = new TextureRegion[2];
    /**
     * Filled from the thirteen regions decoration0 to decoration12 by sequence().
     */
    public static TextureRegion[] decorations = new TextureRegion[13];
    public static Array<TextureRegion> cageHealth ;
    public static Array<TextureRegion> cageEat ;
    public static Array<TextureRegion> cageBreakEffect ;
    public static TextureRegion cage;
    public static TextureRegion cageBack;
    public static Array<TextureRegion> bowFocus;
    public static TextureRegion bowTouchCircle;
    public static Array<TextureRegion> ghost ;
    public static TextureRegion wildmillBase;
    public static TextureRegion wildmillArms;
    public static TextureRegion wildmillCenter;
    public static TextureRegion gravityInverse;
    public static Array<TextureRegion> hand;
    public static TextureRegion handPoint;
    public static TextureRegion dot;

    // Game3
    public static TextureRegion slideSelect;

    // Game4
    public static TextureRegion row;

    // GameUI
    public static TextureRegion scoreUI;
    public static TextureRegion numArrowsUI;
    public static TextureRegion levelUI;
    public static TextureRegion timeUI;
    public static TextureRegion timeBar;
    public static TextureRegion timeBarBack;
    public static TextureRegion pauseButton;
    public static TextureRegion minigameUI;
    public static TextureRegion hintButton;
    public static TextureRegion hintReviewButton;

    // MinigamePause
    public static TextureRegion pauseBoardBase;
    public static TextureRegion resumeButton;
    public static TextureRegion restartButton;
    public static TextureRegion replayButton;
    public static TextureRegion optionsSmallButton;
    public static TextureRegion levelsButton;

    // MinigameEnd
    public static TextureRegion levelEndBase;
    public static TextureRegion levelCompletedTitle;
    public static TextureRegion levelFailTitle;
    public static TextureRegion starNormal;
    public static TextureRegion starBig;
    public static TextureRegion nextButton;
    public static TextureRegion restartBigButton;
    public static TextureRegion skipLevelButton;
    public static TextureRegion finishButton;
    public static TextureRegion outOfArrowsImage;
    public static TextureRegion outOfTimeImage;
    public static TextureRegion viewReplayButton;
    public static TextureRegion improvedReplayButton;
    public static TextureRegion doubleArrowsButton;
    public static TextureRegion doubleLiveTimeButton;

    // Game (Options) Page
    public static TextureRegion optionsTitle;
    public static Array<TextureRegion> soundToggle;
    public static Array<TextureRegion> musicToggle;
    public static Array<TextureRegion> vibrationToggle;
    public static TextureRegion replayEffectSlide;
    public static TextureRegion graphicsQualitySlide;
    public static TextureRegion shootModeSlide;
    public static TextureRegion completeTitle;
    public static TextureRegion adsFreeButton;
    public static TextureRegion shootRemindTitle;
    public static TextureRegion smallBase;

    public static TextureRegion dailyGiftTitle;

    public static TextureRegion[] shootReminds = new TextureRegion[2];

    public static TextureRegion sorryTitle;
    //endregion

    // Fonts
    public static BitmapFont fontWhite30;
    public static BitmapFont fontWhiteGradient30;
    public static BitmapFont fontWhiteNoStroke30;

    //region Sounds
    public static Sound touchSound ;
    public static Sound arrowFlySound ;
    public static Sound arrowStickSound ;
    public static Sound bowReadySound ;
    public static Sound cageBreakSound ;
    public static Sound birdFlySound ;
    public static Sound ropeCutSound ;
    public static Sound tntExplodeSound;
    public static Sound breakableBreakSound;
    /**
     * Three clips, fetched under the star pattern with indices 0, 1 and 2 plus the sound
     * extension.
     */
    public static Sound[] starsSound = new Sound[3];
    public static Sound animalSound ;
    public static Sound purchaseSound;
    public static Sound healthSound;
    public static Sound springBounceSound;
    public static Sound doorOpenSound;
    /**
     * Not loaded on its own: loaded() points it at the same Sound object as doorOpenSound, so both
     * names play one clip.
     */
    public static Sound doorCloseSound;
    /**
     * Set in loaded() to the same Sound object as arrowSpecialFireSound, with no file of its own.
     */
    public static Sound fireBurnSound;
    public static Sound arrowSpecialFireSound;
    public static Sound arrowSpecialLightSound;
    public static Sound fruitSound;
    public static Sound improvedSound;
    public static Sound nextLevelSound;
    public static Sound magnetSound;
    public static Sound wildmillSound;
    public static Sound nonStickSound;
    public static Sound cageEatSound;
    public static Sound outOfArrowSound;
    public static Sound birdOutSound;
    public static Sound birdJumpSound;
    public static Sound birdCrySound;
    public static Sound balloonSound;
    public static Sound teleportSound;
    public static Sound viceShooterSound;
    //endregion

    // Music
    public static Music menuMusic;
    /**
     * Four tracks, fetched under the music_game pattern with indices 0 to 3.
     */
    public static Music[] gameMusic = new Music[4];

    /**
     * Created directly from data/soft_body.png in loaded(), outside the AssetManager, which is why
     * dispose() releases it separately.
     */
    public static Texture softBody;

    // Special items
    public static TextureRegion[] itemHelpers = new TextureRegion[2];

    // Teleport items
    public static TextureRegion teleportBase;
    public static TextureRegion teleportAnim;

    /**
     * Created by load() and null until then. loading(), getProgress() and loaded() all need load()
     * to have run first, or they fail on a null reference.
     */
    private static AssetManager assetManager;
    /**
     * Set in loaded() from the finished manager. It is the source of every findRegion() lookup and
     * of the font glyph pages, and it is disposed in dispose().
     */
    private static TextureAtlas atlas;

    /**
     * Only queues assets and reads none of them. The AssetManager loads them as update() is
     * called, so no asset field is set until loaded() runs. Each call assigns a new AssetManager
     * to the static field.
     */
    public static void load() {
        assetManager = new AssetManager();

        // Load BackgroundGroups
        assetManager.load(IMAGE_MENU_BACKGROUND_PATH, Texture.class);
        assetManager.load(IMAGE_ABOUT_TEXT_PATH, Texture.class);
        // Queued as separate textures rather than atlas regions. loaded() later wraps each one in
        // a TextureRegion covering the whole image.
        for (int i = 0; i < chaptersBackground.length; ++i) {
            assetManager.load(Helper.formatString(IMAGE_CHAPTERS_PATH, i), Texture.class);
        }
        for (int i = 0; i < storyPages.length; ++i) {
            assetManager.load(Helper.formatString(IMAGE_STORY_PAGES_PATH, i), Texture.class);
        }
        for (int i = 0; i < gameBackgrounds.length; ++i) {
            assetManager.load(Helper.formatString(IMAGE_GAME_BACKGROUNDS_PATH, i), Texture.class);
        }

        // Load Texture Pack
        assetManager.load(PACK_FILE_PATH, TextureAtlas.class);

        // Load sounds
        String extension = "." + Global.platformSpecific.platformType.getSoundFileExtension();
        assetManager.load(SOUND_TOUCH_PATH + extension, Sound.class);
        assetManager.load(SOUND_ARROW_FLY_PATH + extension, Sound.class);
        assetManager.load(SOUND_ARROW_STICK_PATH + extension, Sound.class);
        assetManager.load(SOUND_BOW_READY_PATH + extension, Sound.class);
        assetManager.load(SOUND_CAGE_BREAK_PATH + extension, Sound.class);
        assetManager.load(SOUND_BIRD_FLY_PATH + extension, Sound.class);
        assetManager.load(SOUND_ROPE_CUT_PATH + extension, Sound.class);
        assetManager.load(SOUND_TNT_EXPOLDE_PATH + extension, Sound.class);
        assetManager.load(SOUND_BREAKABLE_BREAK_PATH + extension, Sound.class);
        assetManager.load(SOUND_SPRING_BOUNCE_PATH + extension, Sound.class);
        assetManager.load(SOUND_VICE_SHOOTER_PATH + extension, Sound.class);
        assetManager.load(SOUND_TELEPORT_PATH + extension, Sound.class);
        // The loop bound comes from the starsSound array, so the number of star clips queued
        // always equals the number of slots loaded() fills.
        for (int i = 0; i < starsSound.length; ++i) {
            assetManager.load(Helper.formatString(SOUND_STARS_PATH + extension, i), Sound.class);
        }
        assetManager.load(SOUND_PURCHASE_PATH + extension, Sound.class);
        assetManager.load(SOUND_HEALTH_PATH + extension, Sound.class);
        assetManager.load(SOUND_ANIMAL_PATH + extension, Sound.class);
        assetManager.load(SOUND_BALLOON_PATH + extension, Sound.class);
        assetManager.load(SOUND_DOOR_OPEN_PATH + extension, Sound.class);
        assetManager.load(SOUND_ARROW_SPECIAL_FIRE_PATH + extension, Sound.class);
        assetManager.load(SOUND_ARROW_SPECIAL_LIGHT_PATH + extension, Sound.class);
        assetManager.load(SOUND_FRUIT_PATH + extension, Sound.class);
        assetManager.load(SOUND_PURCHASE_PATH + extension, Sound.class);
        assetManager.load(SOUND_IMPROVED_PATH + extension, Sound.class);
        assetManager.load(SOUND_NEXT_LEVEL_PATH + extension, Sound.class);
        assetManager.load(SOUND_MAGNET_PATH + extension, Sound.class);
        assetManager.load(SOUND_WILDMILL_PATH + extension, Sound.class);
        assetManager.load(SOUND_NON_STICK_PATH + extension, Sound.class);
        assetManager.load(SOUND_CAGE_EAT_PATH + extension, Sound.class);
        assetManager.load(SOUND_OUT_OF_ARROWS_PATH + extension, Sound.class);
        assetManager.load(SOUND_BIRD_OUT_PATH + extension, Sound.class);
        assetManager.load(SOUND_BIRD_JUMP_PATH + extension, Sound.class);
        assetManager.load(SOUND_BIRD_CRY_PATH + extension, Sound.class);

        // Load musics
        assetManager.load(MUSIC_MENU_PATH + extension, Music.class);
        // Bounded by gameMusic.length, which is 4, matching the fetch loop in loaded().
        for (int i = 0; i < gameMusic.length; ++i) {
            assetManager.load(Helper.formatString(MUSIC_GAME_PATH + extension, i), Music.class);
        }
    }

    /**
     * Each call performs one step of loading, so it must be called repeatedly until getProgress()
     * reaches 1. AssetManager.update() also returns true once everything is done, but that result
     * is dropped here, so callers have to watch the progress value instead.
     */
    public static void loading() {
        assetManager.update();
    }

    /**
     * Reports the fraction of queued assets that have finished, from 0 to 1. loaded() needs every
     * queued asset finished, which is the case once this returns 1.
     */
    public static float getProgress() {
        return assetManager.getProgress();
    }

    /**
     * Fetches the finished assets and fills the static fields. AssetManager.get() throws for an
     * asset that has not finished loading, so this must follow complete loading. Atlas lookups use
     * findRegion(), which returns null for a name the atlas lacks: such a field is left null, and
     * passing a missing region to split() fails inside split().
     */
    public static void loaded() {
        atlas = assetManager.get(PACK_FILE_PATH, TextureAtlas.class);
        // Linear filtering for both minification and magnification smooths regions drawn at any
        // scale other than 1. Each standalone texture below gets the same setting.
        for (Texture texture : atlas.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // Common
        black = atlas.findRegion("black");
        backButton = atlas.findRegion("button_back");
        okButton = atlas.findRegion("button_ok");

        // Menu Page
        Texture textureMenuBackground = assetManager.get(IMAGE_MENU_BACKGROUND_PATH);
        textureMenuBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        menuBackground = new TextureRegion(textureMenuBackground);

        sequence(atlas, menuBoards, "board_menu");
        ropeMenu = atlas.findRegion("rope_menu");
        cageMenu = split(atlas.findRegion("menu_cage"), 1, 3);
        rope2Menu = atlas.findRegion("rope2_menu");
        sequence(atlas, cloudsMenu, "menu_cloud");
        birdBlinkMenu = split(atlas.findRegion("menu_bird_blink"), 1, 3);
        gameTitleMenu = atlas.findRegion("menu_game_title");
        gameTitle = atlas.findRegion("tittle_game");
        // Cut into 2 rows and 1 column. Index 0 is the top half of the region and index 1 the
        // bottom half, which gives the button two frames.
        playButton = split(atlas.findRegion("button_play"), 2, 1);
        selectMinigameButton = split(atlas.findRegion("button_select_minigame"), 2, 1);
        allAboutYouButton = split(atlas.findRegion("button_all_about_you"), 2, 1);
        optionsButton = atlas.findRegion("button_options");
        aboutButton = atlas.findRegion("button_about");
        likeButton = atlas.findRegion("button_like");
        moreGamesButton = atlas.findRegion("button_more_games");
        bigBase = atlas.findRegion("base_big");
        shareHintsButton = atlas.findRegion("button_share_hints");
        shareButton = atlas.findRegion("button_share");
        allAboutYouDecoration = atlas.findRegion("all_about_you_decoration");
        logo = atlas.findRegion("logo");

        // About Page
        aboutTitle = atlas.findRegion("title_about");
        // The about text is a separate PNG texture rather than an atlas region, and is filtered
        // and wrapped the same way as the backgrounds.
        Texture aboutTexture = assetManager.get(IMAGE_ABOUT_TEXT_PATH);
        aboutTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        aboutText = new TextureRegion(aboutTexture);

        // SelectMinigame Page
        selectMinigameTitle = atlas.findRegion("title_select_minigame");
        minigameButton = atlas.findRegion("button_minigame");
        minigame2Button = atlas.findRegion("button_minigame2");

        // Story Page
        for (int i = 0; i < chaptersBackground.length; ++i) {
            // Fetched under the same formatted name load() queued, so the index i selects both the
            // file and the array slot.
            Texture chapterBackgroundTexture = assetManager.get(Helper.formatString(IMAGE_CHAPTERS_PATH, i));
            chapterBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            chaptersBackground[i] = new TextureRegion(chapterBackgroundTexture);
        }
        levelButton = split(atlas.findRegion("button_level"), 2, 1);
        levelStars = split(atlas.findRegion("level_stars"), 2, 2);
        storyButton = atlas.findRegion("button_story");
        chapterLockButton = atlas.findRegion("button_chapter_lock");

        // Game1 Page
        for (int i = 0; i < gameBackgrounds.length; ++i) {
            Texture backgroundTexture = assetManager.get(Helper.formatString(IMAGE_GAME_BACKGROUNDS_PATH, i));
            backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            gameBackgrounds[i] = new TextureRegion(backgroundTexture);
        }
        // Cut into 7 rows and 1 column, giving seven frames from top to bottom. For example, a
        // region 40 wide and 280 high gives tiles 40 by 40.
        arrow = split(atlas.findRegion("arrow_collision"), 7, 1);
        arrowSpecialFire = split(atlas.findRegion("arrow_special_fire"), 1, 3);
        arrowPosition = atlas.findRegion("arrow_position");
        // sequence() with prefix bow fills the two slots with bow0 and bow1.
        sequence(atlas, bows, "bow");
        bowFocus = split(atlas.findRegion("bow_focus"), 1, 2);
        hand = split(atlas.findRegion("hand"), 1, 2);
        handPoint = atlas.findRegion("hand_point");
        bowTouchCircle = atlas.findRegion("bow_circle");
        sequence(atlas, holders, "holder");
        rope = atlas.findRegion("rope");
        cage = atlas.findRegion("cage");
        cageBack = atlas.findRegion("cage_back");
        cageHealth = split(atlas.findRegion("cage_health"), 1, 4);
        cageEat = split(atlas.findRegion("cage_eat"), 1, 4);
        // A 2 by 2 cut, giving four frames in row order.
        cageBreakEffect = split(atlas.findRegion("cage_break_effect"), 2, 2);
        sequence(atlas, platforms, "platform");
        sequence(atlas, grounds, "ground");
        sequence(atlas, columns, "col");
        row = atlas.findRegion("row");
        box = atlas.findRegion("box");
        sequence(atlas, rocks, "rock");
        sequence(atlas, bricks, "brick");
        boxIron = atlas.findRegion("box_iron");
        sequence(atlas, fruits, "fruit");
        guide = atlas.findRegion("guide");
        teleportBase = atlas.findRegion("teleport_base");
        teleportAnim = atlas.findRegion("teleport_anim");
        gravityInverse = atlas.findRegion("gravity_inverse");
        sequence(atlas, transporters, "transporter");
        sequence(atlas, viceShooters, "vice_shooter");
        // A single strip cut into 12 columns, giving twelve frames from left to right.
        viceShooterForce = split(atlas.findRegion("vice_shooter_force"), 1, 12);
        wildmillBase = atlas.findRegion("wildmill_base");
        wildmillArms = atlas.findRegion("wildmill_arms");
        wildmillCenter = atlas.findRegion("wildmill_center");
        tnt = atlas.findRegion("tnt");
        tntSmoke = split(atlas.findRegion("smoke"), 1, 5);
        balloon = split(atlas.findRegion("balloon"), 1, 3);
        ball = atlas.findRegion("ball");
        sequence(atlas, arrowSpecialMakers, "arrow_special_maker");
        grass = split(atlas.findRegion("grass"), 1, 4);
        healthBox = atlas.findRegion("health_box");
        magnet = atlas.findRegion("magnet");
        // Inserted at positions 0 and 1, so those two indices hold the frames fetched by this call
        // even if the list already holds entries.
        breakables.add(0, split(atlas.findRegion("breakable0"), 5, 1));
        breakables.add(1, split(atlas.findRegion("breakable1"), 1, 4));
        animal = split(atlas.findRegion("animal"), 1, 3);
        spring = atlas.findRegion("spring");
        springBase = atlas.findRegion("spring_base");
        springTop = atlas.findRegion("spring_top");
        triggerBase = atlas.findRegion("trigger_base");
        triggerBar = atlas.findRegion("trigger_bar");
        triggerDoorStaticLeft = atlas.findRegion("trigger_door_static_left");
        triggerDoorStaticRight = atlas.findRegion("trigger_door_static_right");
        triggerDoorDynamicLeft = atlas.findRegion("trigger_door_dynamic_left");
        triggerDoorDynamicRight = atlas.findRegion("trigger_door_dynamic_right");
        // These two fields are declared at the end of the class but are filled here with the other
        // Game1 images.
        balance = atlas.findRegion("balance");
        balanceBase = atlas.findRegion("balance_base");
        ghost = split(atlas.findRegion("ghost"), 1, 4);
        // Read synchronously from the internal file here rather than queued in load(), so this
        // line blocks until the texture is created.
        softBody = new Texture(Gdx.files.internal("data/soft_body.png"));
        softBody.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Fills itemHelpers with item_helper0 and item_helper1.
        sequence(atlas, itemHelpers, "item_helper");
        lightKeeper = atlas.findRegion("light_keeper");
        door = atlas.findRegion("door");
        doorPivot = atlas.findRegion("door_pivot");
        targetBoard = atlas.findRegion("target_board");
        targetBoardTop = atlas.findRegion("target_board_top");
        sequence(atlas, sunmoons, "sunmoon");
        // Fills all thirteen decoration slots, decoration0 to decoration12.
        sequence(atlas, decorations, "decoration");
        // Two bird variants, matching the length of birdsEmotionCry. Each variant adds one frame
        // list to each of the three bird arrays, so index i picks the same variant in all four
        // collections. They are emptied first, as a second start in the same process loads again.
        birdsNormal.clear();
        birdsCry.clear();
        birdsFly.clear();
        for (int i = 0; i < 2; i++) {
            birdsNormal.add(split(atlas.findRegion("bird_normal" + i), 1, 3));
            birdsCry.add(split(atlas.findRegion("bird_cry" + i), 1, 2));
            birdsFly.add(split(atlas.findRegion("bird_fly" + i), 1, 2));
            birdsEmotionCry[i] = atlas.findRegion("bird_emotion_cry" + i);
        }
        // The game UI regions that follow are plain single-region lookups, with no splitting.
        timeBarBack = atlas.findRegion("bar_time_back");
        timeBar = atlas.findRegion("bar_time");
        dot = atlas.findRegion("dot");
        levelUI = atlas.findRegion("ui_level");
        numArrowsUI = atlas.findRegion("ui_num_arrows");
        scoreUI = atlas.findRegion("ui_score");
        pauseButton = atlas.findRegion("button_pause");
        hintButton = atlas.findRegion("button_hint");
        hintReviewButton = atlas.findRegion("button_review_hint");

        // MinigamePause
        pauseBoardBase = atlas.findRegion("base_pause_board");
        resumeButton = atlas.findRegion("button_resume");
        restartButton = atlas.findRegion("button_restart");
        replayButton = atlas.findRegion("button_your_best_replay");
        optionsSmallButton = atlas.findRegion("button_options_small");
        levelsButton = atlas.findRegion("button_levels");

        // MinigameEnd
        levelEndBase = atlas.findRegion("base_level_end");
        levelCompletedTitle = atlas.findRegion("title_level_completed");
        levelFailTitle = atlas.findRegion("title_level_fail");
        starNormal = atlas.findRegion("star_normal");
        starBig = atlas.findRegion("star_big");
        nextButton = atlas.findRegion("button_next");
        restartBigButton = atlas.findRegion("button_restart_big");
        skipLevelButton = atlas.findRegion("button_skip_level");
        finishButton = atlas.findRegion("button_finish");
        viewReplayButton = atlas.findRegion("button_view_replay");
        improvedReplayButton = atlas.findRegion("button_improved_replay");
        doubleArrowsButton = atlas.findRegion("button_double_arrows");
        doubleLiveTimeButton = atlas.findRegion("button_double_live_time");
        outOfArrowsImage = atlas.findRegion("image_out_of_arrows");
        outOfTimeImage = atlas.findRegion("image_out_of_time");

        // Game2
        for (int i = 0; i < storyPages.length; ++i) {
            Texture storyPageTexture = assetManager.get(Helper.formatString(IMAGE_STORY_PAGES_PATH, i));
            storyPageTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            storyPages[i] = new TextureRegion(storyPageTexture);
        }
        leftButton = atlas.findRegion("button_left");
        rightButton = atlas.findRegion("button_right");

        // Game3 (Options) Page
        optionsTitle = atlas.findRegion("title_options");
        // Each toggle is cut into 1 row and 2 columns, giving two frames ordered left then right.
        soundToggle = split(atlas.findRegion("toggle_sound"), 1, 2);
        musicToggle = split(atlas.findRegion("toggle_music"), 1, 2);
        vibrationToggle = split(atlas.findRegion("toggle_vibration"), 1, 2);
        slideSelect = atlas.findRegion("slide_select");
        replayEffectSlide = atlas.findRegion("slide_replay_effect");
        graphicsQualitySlide = atlas.findRegion("slide_light_quality");
        shootModeSlide = atlas.findRegion("slide_shoot_mode");
        minigameUI = atlas.findRegion("ui_minigame");
        timeUI = atlas.findRegion("ui_time");
        completeTitle = atlas.findRegion("title_completed");
        adsFreeButton = atlas.findRegion("button_ads_free");
        shootRemindTitle = atlas.findRegion("title_shoot_remind");
        // Fills shootReminds with shoot_remind0 and shoot_remind1.
        sequence(atlas, shootReminds, "shoot_remind");
        dailyGiftTitle = atlas.findRegion("title_daily_gift");
        smallBase = atlas.findRegion("base_small");
        sorryTitle = atlas.findRegion("title_sorry");

        // Fonts
        fontWhite30 = createBitmapFont("30white", atlas);
        fontWhiteGradient30 = createBitmapFont("30whitegradient", atlas);
        fontWhiteNoStroke30 = createBitmapFont("30whitenostroke", atlas);

        // Sounds
        String extension = "." + Global.platformSpecific.platformType.getSoundFileExtension();
        touchSound = assetManager.get(SOUND_TOUCH_PATH + extension);
        arrowFlySound = assetManager.get(SOUND_ARROW_FLY_PATH + extension);
        arrowStickSound = assetManager.get(SOUND_ARROW_STICK_PATH + extension);
        bowReadySound = assetManager.get(SOUND_BOW_READY_PATH + extension);
        cageBreakSound = assetManager.get(SOUND_CAGE_BREAK_PATH + extension);
        birdFlySound = assetManager.get(SOUND_BIRD_FLY_PATH + extension);
        ropeCutSound = assetManager.get(SOUND_ROPE_CUT_PATH + extension);
        tntExplodeSound = assetManager.get(SOUND_TNT_EXPOLDE_PATH + extension);
        breakableBreakSound = assetManager.get(SOUND_BREAKABLE_BREAK_PATH + extension);
        springBounceSound = assetManager.get(SOUND_SPRING_BOUNCE_PATH + extension);
        viceShooterSound = assetManager.get(SOUND_VICE_SHOOTER_PATH + extension);
        teleportSound = assetManager.get(SOUND_TELEPORT_PATH + extension);
        // Fills each slot from the star pattern with its own index, matching the queueing loop in
        // load().
        for (int i = 0; i < starsSound.length; ++i) {
            starsSound[i] = assetManager.get(Helper.formatString(SOUND_STARS_PATH + extension, i));
        }
        healthSound = assetManager.get(SOUND_HEALTH_PATH + extension);
        animalSound = assetManager.get(SOUND_ANIMAL_PATH + extension);
        balloonSound = assetManager.get(SOUND_BALLOON_PATH + extension);
        doorOpenSound = assetManager.get(SOUND_DOOR_OPEN_PATH + extension);
        // Reuses the open clip instead of fetching a separate file.
        doorCloseSound = doorOpenSound;
        arrowSpecialFireSound = assetManager.get(SOUND_ARROW_SPECIAL_FIRE_PATH + extension);
        arrowSpecialLightSound = assetManager.get(SOUND_ARROW_SPECIAL_LIGHT_PATH + extension);
        // Reuses the special fire arrow clip for the burn sound.
        fireBurnSound = arrowSpecialFireSound;
        fruitSound = assetManager.get(SOUND_FRUIT_PATH + extension);
        purchaseSound = assetManager.get(SOUND_PURCHASE_PATH + extension);
        improvedSound = assetManager.get(SOUND_IMPROVED_PATH + extension);
        nextLevelSound = assetManager.get(SOUND_NEXT_LEVEL_PATH + extension);
        magnetSound = assetManager.get(SOUND_MAGNET_PATH + extension);
        wildmillSound = assetManager.get(SOUND_WILDMILL_PATH + extension);
        nonStickSound = assetManager.get(SOUND_NON_STICK_PATH + extension);
        cageEatSound = assetManager.get(SOUND_CAGE_EAT_PATH + extension);
        outOfArrowSound = assetManager.get(SOUND_OUT_OF_ARROWS_PATH + extension);
        birdOutSound = assetManager.get(SOUND_BIRD_OUT_PATH + extension);
        birdJumpSound = assetManager.get(SOUND_BIRD_JUMP_PATH + extension);
        birdCrySound = assetManager.get(SOUND_BIRD_CRY_PATH + extension);

        // Music
        menuMusic = assetManager.get(MUSIC_MENU_PATH + extension);
        for (int i = 0; i < gameMusic.length; ++i) {
            gameMusic[i] = assetManager.get(Helper.formatString(MUSIC_GAME_PATH + extension, i));
        }
    }

    /**
     * Releases softBody first because the AssetManager did not create it, then the atlas, then the
     * manager, which unloads the assets it loaded. softBody and atlas are only set in loaded(), so
     * this needs both load() and loaded() to have run first.
     */
    public static void dispose() {
        softBody.dispose();
        atlas.dispose();
        assetManager.dispose();
    }

    /**
     * Fills each slot i with the region named by the prefix followed by i, so the array's length
     * alone decides which names are looked up. For example, bows has length 2, so it gets bow0 and
     * bow1. A name the atlas lacks leaves its slot null, because findRegion() returns null.
     */
    private static void sequence(TextureAtlas atlas, TextureRegion[] textureRegions, String regionPrefix) {
        for (int i = 0; i < textureRegions.length; ++i) {
            textureRegions[i] = atlas.findRegion(regionPrefix + i);
        }
    }

    /**
     * Cuts a region into a grid of equal tiles and flattens the grid. Tile width is the region
     * width divided by col, and tile height is the region height divided by row, using integer
     * division, so pixels left over at the right or bottom edge are dropped. For example, a 100 by
     * 30 region with row 1 and col 3 gives 33 by 30 tiles at x 0, 33 and 66, leaving one column of
     * pixels unused. The arguments come rows first, the reverse of the width-then-height order
     * TextureRegion.split() takes.
     */
    public static Array<TextureRegion> split(TextureRegion textureRegion, int row, int col) {
        TextureRegion[][] arrTextureRegions = textureRegion.split(
                textureRegion.getRegionWidth() / col,
                textureRegion.getRegionHeight() / row);
        // TextureRegion.split() recomputes the grid from the tile size, so the counts equal row
        // and col when the sizes divide evenly but can differ otherwise. For example, a height of
        // 8 with row 3 gives tiles 2 high, and 8 divided by 2 is 4 rows.
        int nRows = arrTextureRegions.length;
        int nCols = arrTextureRegions[0].length;
        // Frames are added row by row, so the frame at grid position i, j ends up at index i times
        // nCols plus j. In a 2 by 2 grid the bottom-left tile is therefore index 2.
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = 0; i < nRows; i++) {
            for (int j = 0; j < nCols; j++) {
                frames.add(arrTextureRegions[i][j]);
            }
        }
        return frames;
    }

    /**
     * Builds a font from the .fnt file under data named by the label, using the atlas region with
     * the same label as its glyph page. For example, 30white reads data/30white.fnt and the region
     * 30white. Passing false for flip keeps the y-up coordinates that libGDX uses by default.
     */
    private static BitmapFont createBitmapFont(String fontLabel, TextureAtlas atlas) {
        return new BitmapFont(Gdx.files.internal("data/" + fontLabel + ".fnt"), atlas.findRegion(fontLabel), false);
    }

    /**
     * Declared after the methods but used the same way as the Game1 image fields: loaded() sets
     * this field and balance from the balance_base and balance regions.
     */
    public static TextureRegion balanceBase;
    public static TextureRegion balance;
}
