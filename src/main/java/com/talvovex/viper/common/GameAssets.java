/*
 * Loads the game's images, fonts, sounds and music, and exposes them through public static fields
 * for the rest of the program. loadAssets queues every file on one AssetManager. updateLoading is
 * then called repeatedly to advance that queue, and getLoadProgress reports how far it has got.
 * Once loading is complete, resolveAssets takes each file out of the manager and cuts the packed
 * atlas into named regions and animation frames. The two static blocks size the fixed arrays
 * before any method runs, and both loading methods build numbered file and region names from those
 * lengths. dispose releases the textures and the manager.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.archery.TitleScreen;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.ubjects.Rock;

import java.util.ArrayList;

/**
 * All state here is static. Every region, sound and music field stays null, and every fixed array
 * holds only nulls, until resolveAssets has run.
 */
public class GameAssets {
	// other
	public static Array<TextureRegion> animal;
	public static TextureRegion spring;
	public static TextureRegion springBase;
	public static TextureRegion springTop;
	public static TextureRegion triggerBase;
	public static TextureRegion triggerBar;
	public static TextureRegion triggerDoorStaticLeft;
	public static TextureRegion triggerDoorStaticRight;
	public static TextureRegion triggerDoorDynamicLeft;
	public static TextureRegion triggerDoorDynamicRight;
	public static TextureRegion balance;
	public static TextureRegion balanceBase;
	public static Array<TextureRegion> ghost;
	public static Texture softBody;
	public static TextureRegion lightKeeper;
	public static TextureRegion door;
	public static TextureRegion doorPivot;
	public static TextureRegion targetBoard;
	public static TextureRegion targetBoardTop;
	public static TextureRegion[] itemHelper;
	public static TextureRegion[] sunMoon;
	public static TextureRegion[] decoration;
	public static Array<Array<TextureRegion>> birdNormal;
	public static Array<Array<TextureRegion>> birdCry;
	public static Array<Array<TextureRegion>> birdFly;
	public static TextureRegion[] birdEmotionCry;
	public static TextureRegion[] stories;
	public static TextureRegion[] shootRemind;

	// sound

	public static Sound[] soundStars;
	public static Music[] musicGame;

	static {
		// These lengths decide how many numbered entries the loaders ask for. For example,
		// decoration's 13 leads resolveAssets to look up decoration0 through decoration12, and
		// musicGame's 4 leads loadAssets to queue music_game0 through music_game3.
		itemHelper = new TextureRegion[2];
		sunMoon = new TextureRegion[2];
		decoration = new TextureRegion[13];
		// These lists start empty, and resolveAssets appends two entries to each. They therefore
		// hold exactly indices 0 and 1 only when resolveAssets runs once.
		birdNormal = new Array<Array<TextureRegion>>();
		birdCry = new Array<Array<TextureRegion>>();
		birdFly = new Array<Array<TextureRegion>>();
		birdEmotionCry = new TextureRegion[2];
		stories = new TextureRegion[3];
		shootRemind = new TextureRegion[2];
		soundStars = new Sound[3];
		musicGame = new Music[4];
	}

	// =====================================================
	// objects
	// =====================================================

	public static TextureRegion row;
	public static TextureRegion box;
	public static TextureRegion boxIron;
	public static TextureRegion guide;
	public static TextureRegion teleportBase;
	public static TextureRegion teleportAnim;
	public static TextureRegion gravityInverse;
	public static Array<TextureRegion> viceShooterForce;
	public static TextureRegion wildmillBase;
	public static TextureRegion wildmillArms;
	public static TextureRegion wildmillCenter;
	public static TextureRegion tnt;
	public static Array<TextureRegion> smoke;
	public static Array<TextureRegion> balloon;
	public static TextureRegion ball;
	public static Array<TextureRegion> grass;
	public static TextureRegion healthBox;
	public static TextureRegion magnet;
	/**
	 * The capacity of 2 matches the two inserts in resolveAssets. Those inserts place the
	 * breakable0 frames at index 0 and the breakable1 frames at index 1.
	 */
	public static ArrayList<Array<TextureRegion>> breakable = new ArrayList<Array<TextureRegion>>(2);

	// =====================================================
	// paths
	// =====================================================

	private final static String ATLAS_PATH = "data/free_the_birds.atlas";
	private final static String TEXT_ABOUT_PATH = "data/text_about.png";
	private final static String MENU_BACKGROUND_PATH = "data/background_menu.jpg";
	/**
	 * The %d is filled with each array index in turn, so chapter has length 5 and asks for five
	 * files numbered from 0 to 4.
	 */
	private final static String CHAPTER_PATH = "data/chapter%d.jpg";
	private final static String STORY_PATH = "data/story%d.jpg";
	private final static String GAME_PATH = "data/game%d.jpg";

	// sound
	private static final String TOUCH_SOUND_PATH = "data/touch";
	private static final String ARROW_FLY_SOUND_PATH = "data/arrow_fly";
	private static final String ARROW_STICK_SOUND_PATH = "data/arrow_stick";
	private static final String BOW_READY_SOUND_PATH = "data/bow_ready";
	private static final String CAGE_BREAK_SOUND_PATH = "data/cage_break";
	private static final String BIRD_FLY_SOUND_PATH = "data/bird_fly";
	private static final String ROPE_CUT_SOUND_PATH = "data/rope_cut";
	private static final String TNT_EXPLODE_SOUND_PATH = "data/tnt_explode";
	private static final String BREAKABLE_BREAK_SOUND_PATH = "data/breakable_break";
	private static final String SPRING_BOUNCE_SOUND_PATH = "data/spring_bounce";
	// =====================================================
	// fonts
	// =====================================================
	public static BitmapFont font30WhiteNoStroke;
	public static BitmapFont font30White;
	public static BitmapFont font30WhiteGradient;
	public static TextureRegion backgroundMenu;

	/**
	 * Reads the glyph layout from data/<name>.fnt and takes the glyph image from the atlas region
	 * with the same name. The atlas must therefore contain a region for each font. The false
	 * argument leaves the font unflipped.
	 */
	private static BitmapFont createFont(String fontName, TextureAtlas atlas) {
		return new BitmapFont(Gdx.files.internal("data/" + fontName + ".fnt"), atlas.findRegion(fontName), false);
	}

	private static final String VICE_SHOOTER_SOUND_PATH = "data/vice_shooter";
	private static final String TELEPORT_SOUND_PATH = "data/teleport";
	/**
	 * The extension is appended after the %d placeholder before formatting. For example, index 2
	 * yields star2 followed by the platform extension, and loadAssets and resolveAssets produce
	 * that same key.
	 */
	private static final String STAR_SOUND_PATH = "data/star%d";
	private static final String PURCHASE_SOUND_PATH = "data/purchase";
	private static final String HEALTH_SOUND_PATH = "data/health";
	private static final String ANIMAL_SOUND_PATH = "data/animal";
	private static final String BALLOON_SOUND_PATH = "data/balloon";
	private static final String DOOR_OPEN_SOUND_PATH = "data/door_open";
	private static final String ARROW_SPECIAL_FIRE_SOUND_PATH = "data/arrow_special_fire";
	private static final String ARROW_SPECIAL_LIGHT_SOUND_PATH = "data/arrow_special_light";
	private static final String FRUIT_SOUND_PATH = "data/fruit";
	private static final String IMPROVED_SOUND_PATH = "data/improved";
	private static final String NEXT_LEVEL_SOUND_PATH = "data/next_level";
	private static final String MAGNET_SOUND_PATH = "data/magnet";
	private static final String WILDMILL_SOUND_PATH = "data/wildmill";
	private static final String NON_STICK_SOUND_PATH = "data/non_stick";
	private static final String CAGE_EAT_SOUND_PATH = "data/cage_eat";
	private static final String OUT_OF_ARROWS_SOUND_PATH = "data/out_of_arrows";
	private static final String BIRD_OUT_SOUND_PATH = "data/bird_out";
	private static final String BIRD_JUMP_SOUND_PATH = "data/bird_jump";
	private static final String BIRD_CRY_SOUND_PATH = "data/bird_cry";
	private static final String MUSIC_MENU_PATH = "data/music_menu";
	private static final String MUSIC_GAME_PATH = "data/music_game%d";
	/**
	 * Created by loadAssets. updateLoading, getLoadProgress, resolveAssets and dispose all read
	 * this field, so loadAssets must be called before any of them.
	 */
	private static AssetManager assetManager;
	/**
	 * Set by resolveAssets and kept so that dispose can release it.
	 */
	private static TextureAtlas atlas;

	/**
	 * Cuts a sprite sheet into equal cells and returns them in reading order: row by row from the
	 * top, and left to right within each row. For example, a 300x100 region with rows 1 and cols 3
	 * gives three 100x100 frames at indices 0, 1 and 2. A 2x2 sheet gives top-left, top-right,
	 * bottom-left, bottom-right.
	 */
	public static Array<TextureRegion> splitFrames(TextureRegion reg, int rows,
			int cols) {
		// Integer division drops any remainder. A region 301 pixels wide split into 3 columns
		// gives 100-pixel cells, and its last pixel column is never used. A null region, which
		// findRegion returns for a missing name, fails at this call.
		TextureRegion[][] cells = reg.split(reg.getRegionWidth() / cols,
				reg.getRegionHeight() / rows);
		int rowCount = cells.length;
		// Reads the column count from the first row, because every row of the split grid has the
		// same length.
		int colCount = cells[0].length;
		Array<TextureRegion> frames = new Array<TextureRegion>();
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				frames.add(cells[i][j]);
			}
		}
		return frames;
	}

	// =====================================================
	// textures
	// =====================================================
	public static TextureRegion ropeMenu;
	public static Array<TextureRegion> menuCage;
	public static TextureRegion ropeMenu2;
	public static Array<TextureRegion> menuBirdBlink;
	public static TextureRegion menuGameTitle;
	public static TextureRegion titleGame;

	public static Array<TextureRegion> buttonPlay;
	public static Array<TextureRegion> buttonSelectMinigame;
	public static Array<TextureRegion> buttonAllAboutYou;

	public static TextureRegion buttonOptions;
	public static TextureRegion buttonAbout;
	public static TextureRegion buttonLike;
	public static TextureRegion buttonMoreGames;

	public static TextureRegion baseBig;
	public static TextureRegion buttonShareHints;
	public static TextureRegion buttonShare;
	public static TextureRegion allAboutYouDecoration;
	public static TextureRegion logo;
	public static TextureRegion titleAbout;
	public static TextureRegion textAbout;

	static {
		// The board and cloud counts come from TitleScreen, and the rock count comes from Rock.
		// fillRegions asks for exactly that many numbered regions, so the atlas must hold entries
		// named board_menu0 up to the count minus one, and likewise for the others.
		boardMenu = new TextureRegion[TitleScreen.boardImageCount];
		menuCloud = new TextureRegion[TitleScreen.cloudImageCount];
		chapter = new TextureRegion[5];
		gameImages = new TextureRegion[5];
		bow = new TextureRegion[2];
		holder = new TextureRegion[2];
		platform = new TextureRegion[3];
		ground = new TextureRegion[4];
		colRegions = new TextureRegion[2];
		rockRegions = new TextureRegion[Rock.SIZE];
		brickRegions = new TextureRegion[2];
		fruitRegions = new TextureRegion[3];
		transporterRegions = new TextureRegion[2];
		viceShooterRegions = new TextureRegion[2];
		arrowSpecialMakerRegions = new TextureRegion[2];

	}

	/**
	 * These fields are declared after the static block that assigns them, and they have no
	 * initializer. An initializer added here would run after that block and replace the arrays it
	 * created.
	 */
	public static TextureRegion[] boardMenu;
	public static TextureRegion[] menuCloud;

	// background
	public static TextureRegion[] chapter;
	public static TextureRegion titleSelectMinigame;
	public static TextureRegion buttonMinigame;
	public static TextureRegion buttonMinigame2;
	// level
	public static Array<TextureRegion> buttonLevel;
	public static Array<TextureRegion> levelStars;
	public static TextureRegion buttonStory;
	public static TextureRegion buttonChapterLock;
	public static TextureRegion titleDailyGift;
	public static TextureRegion[] gameImages;

	// arrow
	public static Array<TextureRegion> arrowCollision;
	public static Array<TextureRegion> arrowSpecialFire;
	public static TextureRegion arrowPosition;

	// bow
	public static TextureRegion[] bow;
	public static Array<TextureRegion> bowFocus;
	public static Array<TextureRegion> hand;
	public static TextureRegion handPoint;
	public static TextureRegion bowCircle;
	public static TextureRegion[] holder;
	public static TextureRegion rope;

	// cage
	public static TextureRegion cage;
	public static TextureRegion cageBack;
	public static Array<TextureRegion> cageHealth;
	public static Array<TextureRegion> cageEat;
	public static Array<TextureRegion> cageBreakEffect;

	// main
	public static TextureRegion black;
	public static TextureRegion buttonBack;

	// object
	public static TextureRegion[] platform;
	public static TextureRegion[] ground;
	public static TextureRegion[] colRegions;
	public static TextureRegion[] rockRegions;
	public static TextureRegion[] brickRegions;
	public static TextureRegion[] fruitRegions;
	public static TextureRegion[] transporterRegions;
	public static TextureRegion[] viceShooterRegions;
	public static TextureRegion[] arrowSpecialMakerRegions;

	// ui
	public static TextureRegion barTimeBack;
	public static TextureRegion barTime;
	public static TextureRegion dot;
	public static TextureRegion uiLevel;
	public static TextureRegion uiNumArrows;
	public static TextureRegion uiScore;
	public static TextureRegion buttonPause;
	public static TextureRegion buttonHint;
	public static TextureRegion buttonReviewHint;

	public static TextureRegion basePauseBoard;
	public static TextureRegion buttonResume;
	public static TextureRegion buttonRestart;
	public static TextureRegion buttonYourBestReplay;
	public static TextureRegion buttonOptionsSmall;
	public static TextureRegion buttonLevels;

	public static TextureRegion baseLevelEnd;
	public static TextureRegion titleLevelCompleted;
	public static TextureRegion titleLevelFail;
	public static TextureRegion starNormal;
	public static TextureRegion starBig;
	public static TextureRegion buttonNext;
	public static TextureRegion buttonRestartBig;
	public static TextureRegion buttonSkipLevel;

	public static TextureRegion buttonFinish;
	public static TextureRegion buttonViewReplay;
	public static TextureRegion buttonImprovedReplay;

	public static TextureRegion buttonLeft;
	public static TextureRegion buttonRight;
	public static TextureRegion buttonOk;

	public static TextureRegion titleOptions;
	public static Array<TextureRegion> toggleSound;
	public static Array<TextureRegion> toggleMusic;
	public static Array<TextureRegion> toggleVibration;
	public static TextureRegion slideSelect;
	public static TextureRegion slideReplayEffect;
	public static TextureRegion slideLightQuality;
	public static TextureRegion slideShootMode;

	public static TextureRegion uiMinigame;
	public static TextureRegion uiTime;
	public static TextureRegion titleCompleted;
	public static TextureRegion buttonDoubleArrows;
	public static TextureRegion buttonDoubleLiveTime;
	public static TextureRegion buttonAdsFree;

	public static TextureRegion titleShootRemind;
	public static TextureRegion baseSmall;
	public static TextureRegion titleSorry;
	public static TextureRegion imageOutOfArrows;
	public static TextureRegion imageOutOfTime;

	// sound
	public static Sound soundTouch;
	public static Sound soundArrowFly;
	public static Sound soundArrowStick;
	public static Sound soundBowReady;
	public static Sound soundCageBreak;
	public static Sound soundBirdFly;
	public static Sound soundRopeCut;
	public static Sound soundTntExplode;
	public static Sound soundBreakableBreak;
	public static Sound soundSpringBounce;
	public static Sound soundViceShooter;
	public static Sound soundTeleport;
	public static Sound soundHealth;
	public static Sound soundAnimal;
	public static Sound soundBalloon;
	public static Sound soundDoorOpen;
	/**
	 * resolveAssets does not load a file for this field. It points it at the door-open sound.
	 */
	public static Sound soundDoorClose;
	public static Sound soundArrowSpecialFire;
	public static Sound soundArrowSpecialLight;
	/**
	 * resolveAssets does not load a file for this field either. It points it at the special-fire
	 * arrow sound.
	 */
	public static Sound soundFireBurn;
	public static Sound soundFruit;
	public static Sound soundPurchase;
	public static Sound soundImproved;
	public static Sound soundNextLevel;
	public static Sound soundMagnet;
	public static Sound soundWildmill;
	public static Sound soundNonStick;
	public static Sound soundCageEat;
	public static Sound soundOutOfArrows;
	public static Sound soundBirdOut;
	public static Sound soundBirdJump;
	public static Sound soundBirdCry;

	public static Music musicMenu;

	/**
	 * Only queues files; nothing is read from disk here. The loops use the lengths of chapter,
	 * stories, gameImages, soundStars and musicGame, which the static blocks set when the class is
	 * initialised, so the number of numbered files queued always follows those arrays.
	 */
	public static void loadAssets() {
		// Each call replaces the manager reference, so the assets queued belong to the manager
		// created in this call.
		assetManager = new AssetManager();
		assetManager.load(MENU_BACKGROUND_PATH, Texture.class);
		assetManager.load(TEXT_ABOUT_PATH, Texture.class);
		for (int i = 0; i < chapter.length; i++) {
			assetManager.load(Helper.formatString(CHAPTER_PATH, i),
					Texture.class);
		}
		for (int i = 0; i < stories.length; i++) {
			assetManager
					.load(Helper.formatString(STORY_PATH, i), Texture.class);
		}
		for (int i = 0; i < gameImages.length; i++) {
			assetManager
					.load(Helper.formatString(GAME_PATH, i), Texture.class);
		}
		assetManager.load(ATLAS_PATH, TextureAtlas.class);
		// This extension string has to match the one resolveAssets builds, or its lookups will not
		// find the queued files.
		String extension = "." + GameConstants.PLATFORM_SPECIFIC.platformType.getSoundFileExtension();
		assetManager.load(TOUCH_SOUND_PATH + extension, Sound.class);
		assetManager.load(ARROW_FLY_SOUND_PATH + extension, Sound.class);
		assetManager.load(ARROW_STICK_SOUND_PATH + extension, Sound.class);
		assetManager.load(BOW_READY_SOUND_PATH + extension, Sound.class);
		assetManager.load(CAGE_BREAK_SOUND_PATH + extension, Sound.class);
		assetManager.load(BIRD_FLY_SOUND_PATH + extension, Sound.class);
		assetManager.load(ROPE_CUT_SOUND_PATH + extension, Sound.class);
		assetManager.load(TNT_EXPLODE_SOUND_PATH + extension, Sound.class);
		assetManager.load(BREAKABLE_BREAK_SOUND_PATH + extension, Sound.class);
		assetManager.load(SPRING_BOUNCE_SOUND_PATH + extension, Sound.class);
		assetManager.load(VICE_SHOOTER_SOUND_PATH + extension, Sound.class);
		assetManager.load(TELEPORT_SOUND_PATH + extension, Sound.class);
		for (int i = 0; i < soundStars.length; i++) {
			assetManager.load(
					Helper.formatString(STAR_SOUND_PATH + extension, i),
					Sound.class);
		}
		assetManager.load(PURCHASE_SOUND_PATH + extension, Sound.class);
		assetManager.load(HEALTH_SOUND_PATH + extension, Sound.class);
		assetManager.load(ANIMAL_SOUND_PATH + extension, Sound.class);
		assetManager.load(BALLOON_SOUND_PATH + extension, Sound.class);
		assetManager.load(DOOR_OPEN_SOUND_PATH + extension, Sound.class);
		assetManager.load(ARROW_SPECIAL_FIRE_SOUND_PATH + extension,
				Sound.class);
		assetManager.load(ARROW_SPECIAL_LIGHT_SOUND_PATH + extension,
				Sound.class);
		assetManager.load(FRUIT_SOUND_PATH + extension, Sound.class);
		assetManager.load(PURCHASE_SOUND_PATH + extension, Sound.class);
		assetManager.load(IMPROVED_SOUND_PATH + extension, Sound.class);
		assetManager.load(NEXT_LEVEL_SOUND_PATH + extension, Sound.class);
		assetManager.load(MAGNET_SOUND_PATH + extension, Sound.class);
		assetManager.load(WILDMILL_SOUND_PATH + extension, Sound.class);
		assetManager.load(NON_STICK_SOUND_PATH + extension, Sound.class);
		assetManager.load(CAGE_EAT_SOUND_PATH + extension, Sound.class);
		assetManager
				.load(OUT_OF_ARROWS_SOUND_PATH + extension, Sound.class);
		assetManager.load(BIRD_OUT_SOUND_PATH + extension, Sound.class);
		assetManager.load(BIRD_JUMP_SOUND_PATH + extension, Sound.class);
		assetManager.load(BIRD_CRY_SOUND_PATH + extension, Sound.class);

		// Music is loaded as streamed audio, while each Sound is held fully in memory. That is why
		// the menu and game tracks are queued as Music rather than Sound.
		assetManager.load(MUSIC_MENU_PATH + extension, Music.class);
		for (int i = 0; i < GameAssets.musicGame.length; i++) {
			assetManager.load(
					Helper.formatString(MUSIC_GAME_PATH + extension, i),
					Music.class);
		}

	}

	/**
	 * Fills every slot from atlas regions named key followed by the slot index. For example, key
	 * bow with a two-slot array looks up bow0 and bow1. findRegion returns null for a missing
	 * name, and that null is stored in the slot as is.
	 */
	private static void fillRegions(TextureAtlas atlas, TextureRegion[] regions,
			String key) {
		for (int i = 0; i < regions.length; i++) {
			regions[i] = atlas.findRegion(key + i);
		}
	}

	/**
	 * Each call does a slice of the queued loading. The finished flag returned by update is
	 * dropped, so completion can only be seen through getLoadProgress.
	 */
	public static void updateLoading() {
		assetManager.update();
	}

	/**
	 * Returns the fraction of queued assets loaded so far, from 0 to 1. When it reaches 1,
	 * resolveAssets can be called.
	 */
	public static float getLoadProgress() {
		return assetManager.getProgress();
	}

	/**
	 * Needs every file queued by loadAssets to be loaded, because the manager's get throws for an
	 * asset that has not finished loading. It stores regions, frames, fonts, sounds and music into
	 * the static fields, filling the arrays whose sizes the static blocks set.
	 */
	public static void resolveAssets() {
		atlas = assetManager.get(ATLAS_PATH, TextureAtlas.class);
		// Linear filtering smooths the atlas pages when they are drawn scaled, instead of using
		// nearest-pixel sampling. The same filter is set on each separately loaded image below.
		for (Texture texture : atlas.getTextures()) {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		black = atlas.findRegion("black");
		buttonBack = atlas.findRegion("button_back");
		buttonOk = atlas.findRegion("button_ok");
		// The asset type is inferred from the variable being assigned. It has to agree with the
		// Texture class this path was queued with in loadAssets.
		Texture menuBackgroundTexture = assetManager.get(MENU_BACKGROUND_PATH);
		menuBackgroundTexture.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		// Wraps the whole texture, so this region covers the full image and is not a piece of the
		// atlas.
		backgroundMenu = new TextureRegion(menuBackgroundTexture);

		fillRegions(atlas, boardMenu, "board_menu");
		ropeMenu = atlas.findRegion("rope_menu");
		// The menu cage sheet is one row of three frames laid out left to right.
		menuCage = splitFrames(atlas.findRegion("menu_cage"), 1, 3);
		ropeMenu2 = atlas.findRegion("rope2_menu");
		fillRegions(atlas, menuCloud, "menu_cloud");
		menuBirdBlink = splitFrames(atlas.findRegion("menu_bird_blink"), 1, 3);
		menuGameTitle = atlas.findRegion("menu_game_title");
		titleGame = atlas.findRegion("tittle_game");

		// The sheet is two rows by one column, so frame 0 is the upper half and frame 1 is the
		// lower half. The other two-row buttons below follow the same order.
		buttonPlay = splitFrames(atlas.findRegion("button_play"), 2, 1);
		buttonSelectMinigame = splitFrames(
				atlas.findRegion("button_select_minigame"), 2, 1);
		buttonAllAboutYou = splitFrames(
				atlas.findRegion("button_all_about_you"), 2, 1);
		buttonOptions = atlas.findRegion("button_options");
		buttonAbout = atlas.findRegion("button_about");
		buttonLike = atlas.findRegion("button_like");
		buttonMoreGames = atlas.findRegion("button_more_games");

		// dialog
		baseBig = atlas.findRegion("base_big");
		buttonShareHints = atlas.findRegion("button_share_hints");
		buttonShare = atlas.findRegion("button_share");
		allAboutYouDecoration = atlas.findRegion("all_about_you_decoration");
		logo = atlas.findRegion("logo");
		titleAbout = atlas.findRegion("title_about");
		Texture textAboutTexture = assetManager.get(TEXT_ABOUT_PATH);
		textAboutTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textAbout = new TextureRegion(textAboutTexture);

		titleSelectMinigame = atlas.findRegion("title_select_minigame");
		buttonMinigame = atlas.findRegion("button_minigame");
		buttonMinigame2 = atlas.findRegion("button_minigame2");

		// The format pattern and index range here must match the ones used in loadAssets, because
		// each get looks up the exact key that was queued.
		for (int i = 0; i < chapter.length; i++) {
			Texture texture = assetManager
					.get(Helper.formatString(CHAPTER_PATH, i));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			chapter[i] = new TextureRegion(texture);
		}

		buttonLevel = splitFrames(atlas.findRegion("button_level"), 2, 1);
		// The 2x2 split gives four frames in the order top-left, top-right, bottom-left,
		// bottom-right.
		levelStars = splitFrames(atlas.findRegion("level_stars"), 2, 2);
		buttonStory = atlas.findRegion("button_story");
		buttonChapterLock = atlas.findRegion("button_chapter_lock");

		for (int i = 0; i < gameImages.length; i++) {
			Texture gameImageTexture = assetManager.get(Helper.formatString(
					GAME_PATH, i));
			gameImageTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			gameImages[i] = new TextureRegion(gameImageTexture);
		}

		/* arrow */
		arrowCollision = splitFrames(atlas.findRegion("arrow_collision"), 7, 1);
		arrowSpecialFire = splitFrames(atlas.findRegion("arrow_special_fire"),
				1, 3);
		arrowPosition = atlas.findRegion("arrow_position");
		/* get bow */
		fillRegions(atlas, bow, "bow");
		bowFocus = splitFrames(atlas.findRegion("bow_focus"), 1, 2);
		hand = splitFrames(atlas.findRegion("hand"), 1, 2);
		handPoint = atlas.findRegion("hand_point");
		bowCircle = atlas.findRegion("bow_circle");
		fillRegions(atlas, holder, "holder");
		rope = atlas.findRegion("rope");
		cage = atlas.findRegion("cage");
		cageBack = atlas.findRegion("cage_back");
		cageHealth = splitFrames(atlas.findRegion("cage_health"), 1, 4);
		cageEat = splitFrames(atlas.findRegion("cage_eat"), 1, 4);
		cageBreakEffect = splitFrames(atlas.findRegion("cage_break_effect"), 2,
				2);

		/* get object */
		fillRegions(atlas, platform, "platform");
		fillRegions(atlas, ground, "ground");
		fillRegions(atlas, colRegions, "col");
		row = atlas.findRegion("row");
		box = atlas.findRegion("box");
		fillRegions(atlas, rockRegions, "rock");
		fillRegions(atlas, brickRegions, "brick");
		boxIron = atlas.findRegion("box_iron");

		fillRegions(atlas, fruitRegions, "fruit");
		guide = atlas.findRegion("guide");
		teleportBase = atlas.findRegion("teleport_base");
		teleportAnim = atlas.findRegion("teleport_anim");
		gravityInverse = atlas.findRegion("gravity_inverse");
		fillRegions(atlas, transporterRegions, "transporter");
		fillRegions(atlas, viceShooterRegions, "vice_shooter");
		// A horizontal strip of 12 frames, ordered left to right.
		viceShooterForce = splitFrames(atlas.findRegion("vice_shooter_force"),
				1, 12);
		wildmillBase = atlas.findRegion("wildmill_base");
		wildmillArms = atlas.findRegion("wildmill_arms");
		wildmillCenter = atlas.findRegion("wildmill_center");
		tnt = atlas.findRegion("tnt");
		smoke = splitFrames(atlas.findRegion("smoke"), 1, 5);
		balloon = splitFrames(atlas.findRegion("balloon"), 1, 3);
		ball = atlas.findRegion("ball");
		fillRegions(atlas, arrowSpecialMakerRegions, "arrow_special_maker");
		grass = splitFrames(atlas.findRegion("grass"), 1, 4);
		healthBox = atlas.findRegion("health_box");
		magnet = atlas.findRegion("magnet");
		// Inserting at positions 0 and 1 gives index 0 the five vertically stacked breakable0
		// frames and index 1 the four side-by-side breakable1 frames.
		breakable.add(0, splitFrames(atlas.findRegion("breakable0"), 5, 1));
		breakable.add(1, splitFrames(atlas.findRegion("breakable1"), 1, 4));
		animal = splitFrames(atlas.findRegion("animal"), 1, 3);
		spring = atlas.findRegion("spring");
		springBase = atlas.findRegion("spring_base");
		springTop = atlas.findRegion("spring_top");
		triggerBase = atlas.findRegion("trigger_base");
		triggerBar = atlas.findRegion("trigger_bar");
		triggerDoorStaticLeft = atlas.findRegion("trigger_door_static_left");
		triggerDoorStaticRight = atlas.findRegion("trigger_door_static_right");
		triggerDoorDynamicLeft = atlas.findRegion("trigger_door_dynamic_left");
		triggerDoorDynamicRight = atlas
				.findRegion("trigger_door_dynamic_right");
		balance = atlas.findRegion("balance");
		balanceBase = atlas.findRegion("balance_base");
		ghost = splitFrames(atlas.findRegion("ghost"), 1, 4);
		// soft body texture is loaded separately from the atlas
		softBody = new Texture(Gdx.files.internal("data/soft_body.png"));
		softBody.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fillRegions(atlas, itemHelper, "item_helper");
		lightKeeper = atlas.findRegion("light_keeper");
		door = atlas.findRegion("door");
		doorPivot = atlas.findRegion("door_pivot");
		targetBoard = atlas.findRegion("target_board");
		targetBoardTop = atlas.findRegion("target_board_top");

		fillRegions(atlas, sunMoon, "sunmoon");

		fillRegions(atlas, decoration, "decoration");

		// The fixed bound of 2 matches the length of birdEmotionCry. Each pass adds one animation
		// to each of the three bird lists and one region to that array, using the suffixes 0 and
		// 1.
		for (int i = 0; i < 2; i++) {
			birdNormal.add(splitFrames(atlas.findRegion("bird_normal" + i), 1,
					3));
			birdCry.add(splitFrames(atlas.findRegion("bird_cry" + i), 1, 2));
			birdFly.add(splitFrames(atlas.findRegion("bird_fly" + i), 1, 2));
			birdEmotionCry[i] = atlas.findRegion("bird_emotion_cry" + i);
		}

		// ui
		barTimeBack = atlas.findRegion("bar_time_back");
		barTime = atlas.findRegion("bar_time");
		dot = atlas.findRegion("dot");
		uiLevel = atlas.findRegion("ui_level");
		uiNumArrows = atlas.findRegion("ui_num_arrows");
		uiScore = atlas.findRegion("ui_score");
		buttonPause = atlas.findRegion("button_pause");
		buttonHint = atlas.findRegion("button_hint");
		buttonReviewHint = atlas.findRegion("button_review_hint");

		basePauseBoard = atlas.findRegion("base_pause_board");
		buttonResume = atlas.findRegion("button_resume");
		buttonRestart = atlas.findRegion("button_restart");
		buttonYourBestReplay = atlas.findRegion("button_your_best_replay");
		buttonOptionsSmall = atlas.findRegion("button_options_small");
		buttonLevels = atlas.findRegion("button_levels");

		baseLevelEnd = atlas.findRegion("base_level_end");
		titleLevelCompleted = atlas.findRegion("title_level_completed");
		titleLevelFail = atlas.findRegion("title_level_fail");
		starNormal = atlas.findRegion("star_normal");
		starBig = atlas.findRegion("star_big");
		buttonNext = atlas.findRegion("button_next");
		buttonRestartBig = atlas.findRegion("button_restart_big");
		buttonSkipLevel = atlas.findRegion("button_skip_level");
		buttonFinish = atlas.findRegion("button_finish");
		buttonViewReplay = atlas.findRegion("button_view_replay");
		buttonImprovedReplay = atlas.findRegion("button_improved_replay");

		for (int i = 0; i < stories.length; i++) {
			Texture storyTexture = assetManager.get(Helper.formatString(STORY_PATH, i));
			storyTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			stories[i] = new TextureRegion(storyTexture);
		}
		buttonLeft = atlas.findRegion("button_left");
		buttonRight = atlas.findRegion("button_right");

		titleOptions = atlas.findRegion("title_options");
		toggleSound = splitFrames(atlas.findRegion("toggle_sound"), 1, 2);
		toggleMusic = splitFrames(atlas.findRegion("toggle_music"), 1, 2);
		toggleVibration = splitFrames(atlas.findRegion("toggle_vibration"), 1, 2);
		slideSelect = atlas.findRegion("slide_select");
		slideReplayEffect = atlas.findRegion("slide_replay_effect");
		slideLightQuality = atlas.findRegion("slide_light_quality");
		slideShootMode = atlas.findRegion("slide_shoot_mode");

		uiMinigame = atlas.findRegion("ui_minigame");
		uiTime = atlas.findRegion("ui_time");
		titleCompleted = atlas.findRegion("title_completed");
		buttonDoubleArrows = atlas.findRegion("button_double_arrows");
		buttonDoubleLiveTime = atlas.findRegion("button_double_live_time");
		buttonAdsFree = atlas.findRegion("button_ads_free");

		titleDailyGift = atlas.findRegion("title_daily_gift");
		titleShootRemind = atlas.findRegion("title_shoot_remind");
		fillRegions(atlas, shootRemind, "shoot_remind");

		baseSmall = atlas.findRegion("base_small");
		titleSorry = atlas.findRegion("title_sorry");
		imageOutOfArrows = atlas.findRegion("image_out_of_arrows");
		imageOutOfTime = atlas.findRegion("image_out_of_time");

		// font
		font30White = createFont("30white", atlas);
		font30WhiteGradient = createFont("30whitegradient", atlas);
		font30WhiteNoStroke = createFont("30whitenostroke", atlas);

		// Rebuilt the same way as in loadAssets, so that every key below matches a queued file
		// name exactly.
		String extension = "." + GameConstants.PLATFORM_SPECIFIC.platformType.getSoundFileExtension();
		soundTouch = assetManager.get(TOUCH_SOUND_PATH + extension);
		soundArrowFly = assetManager.get(ARROW_FLY_SOUND_PATH + extension);
		soundArrowStick = assetManager.get(ARROW_STICK_SOUND_PATH + extension);
		soundBowReady = assetManager.get(BOW_READY_SOUND_PATH + extension);
		soundCageBreak = assetManager.get(CAGE_BREAK_SOUND_PATH + extension);
		soundBirdFly = assetManager.get(BIRD_FLY_SOUND_PATH + extension);
		soundRopeCut = assetManager.get(ROPE_CUT_SOUND_PATH + extension);
		soundTntExplode = assetManager.get(TNT_EXPLODE_SOUND_PATH + extension);
		soundBreakableBreak = assetManager.get(BREAKABLE_BREAK_SOUND_PATH + extension);
		soundSpringBounce = assetManager.get(SPRING_BOUNCE_SOUND_PATH + extension);
		soundViceShooter = assetManager.get(VICE_SHOOTER_SOUND_PATH + extension);
		soundTeleport = assetManager.get(TELEPORT_SOUND_PATH + extension);
		// Uses the same pattern-plus-extension string and the same index range as loadAssets. For
		// example, slot 0 is read from the key star0 followed by the extension.
		for (int i = 0; i < soundStars.length; i++) {
			soundStars[i] = assetManager.get(Helper.formatString(STAR_SOUND_PATH
					+ extension, i));
		}
		soundHealth = assetManager.get(HEALTH_SOUND_PATH + extension);
		soundAnimal = assetManager.get(ANIMAL_SOUND_PATH + extension);
		soundBalloon = assetManager.get(BALLOON_SOUND_PATH + extension);
		soundDoorOpen = assetManager.get(DOOR_OPEN_SOUND_PATH + extension);
		// The door-close sound points to the same Sound instance, so it plays the same sample and is
		// not a separate resource.
		soundDoorClose = soundDoorOpen;
		soundArrowSpecialFire = assetManager.get(ARROW_SPECIAL_FIRE_SOUND_PATH + extension);
		soundArrowSpecialLight = assetManager.get(ARROW_SPECIAL_LIGHT_SOUND_PATH + extension);
		// Fire burning shares the fire Sound instance in the same way as the door close above.
		soundFireBurn = soundArrowSpecialFire;
		soundFruit = assetManager.get(FRUIT_SOUND_PATH + extension);
		soundPurchase = assetManager.get(PURCHASE_SOUND_PATH + extension);
		soundImproved = assetManager.get(IMPROVED_SOUND_PATH + extension);
		soundNextLevel = assetManager.get(NEXT_LEVEL_SOUND_PATH + extension);
		soundMagnet = assetManager.get(MAGNET_SOUND_PATH + extension);
		soundWildmill = assetManager.get(WILDMILL_SOUND_PATH + extension);
		soundNonStick = assetManager.get(NON_STICK_SOUND_PATH + extension);
		soundCageEat = assetManager.get(CAGE_EAT_SOUND_PATH + extension);
		soundOutOfArrows = assetManager.get(OUT_OF_ARROWS_SOUND_PATH + extension);
		soundBirdOut = assetManager.get(BIRD_OUT_SOUND_PATH + extension);
		soundBirdJump = assetManager.get(BIRD_JUMP_SOUND_PATH + extension);
		soundBirdCry = assetManager.get(BIRD_CRY_SOUND_PATH + extension);

		// The Music objects come from the manager. The tracks are only read here; they are not
		// started.
		musicMenu = assetManager.get(MUSIC_MENU_PATH + extension);
		for (int i = 0; i < GameAssets.musicGame.length; i++) {
			musicGame[i] = assetManager.get(
					Helper.formatString(MUSIC_GAME_PATH + extension, i));
		}

	}

	/**
	 * Frees the directly created soft body texture, the atlas obtained in resolveAssets, and the
	 * manager along with what it loaded. resolveAssets must have run before this, or softBody and
	 * atlas are still null.
	 */
	public static void dispose() {
		softBody.dispose();
		atlas.dispose();
		assetManager.dispose();
	}
}
