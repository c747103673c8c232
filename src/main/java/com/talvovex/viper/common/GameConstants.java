/*
 * Holds game-wide values as static fields: numbers for levels, scoring, time and layout, file path
 * and text patterns used with String.format, in-app product identifiers, and debug switches. Most
 * are compile-time constants, which Java copies into every class that reads them, so changing one
 * means recompiling those classes too. The last group is shared state that is public and
 * non-final, with no synchronization, so any class can change it at any time.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Random;

public class GameConstants {
	// Values which affect many parts of the game

	public static final int ITEM_SIZE = 96;

	// File path pattern
	public static final String LEVEL_FILE_PATTERN = "levels/%d";
	/**
	 * Like the level pattern above, each of these takes one integer through String.format:
	 * REPLAY_FILE_PATTERN with 7 gives "replays/7". A non-integer argument throws
	 * IllegalFormatConversionException.
	 */
	public static final String REPLAY_FILE_PATTERN = "replays/%d";
	public static final String GUIDE_FILE_PATTERN = "guides/%d";
	public static final String HINT_FILE_PATTERN = "hints/%d";

	// Level data
	public static final int DEFAULT_LIVES = 3;
	public static final int STAR_LEVELS = 5;
	public static final int MIN_ARROWS = 3;

	// Constants which often was used in code
	public static final float HALF_SCALE = 0.5f;
	public static final float FADE_DURATION = 0.3f;
	/**
	 * Float division gives about 0.0667, so fifteen frames fill one time unit; written as 1 / 15
	 * it would be integer division and give 0.
	 */
	public static final float FRAME_DURATION = 1f / 15f;

	// Game Levels mode
	public static final int ARROW_LIMIT = 3;
	public static final int MAX_CHAPTERS = 4;
	public static final int WIN_STAR_COUNT = 2;
	public static final int HINT_LIMIT = 3;
	public static final int BASE_SCORE = 1000;
	public static final int BONUS_SCORE = 200;
	public static final int EXTRA_SCORE = 200;

	// World properties
	public static final float BALLOON_HEIGHT = 130f;
	public static final int SCREEN_TOP_LIMIT = 200;
	public static final int ITEM_SPACING = 100;
	/**
	 * Integer division at compile time: 100 / 2 gives 50, and an odd spacing rounds down, so 101
	 * would also give 50.
	 */
	public static final int HALF_SPACING = ITEM_SPACING / 2;
	public static final int CAGE_WIDTH = 150;

	// Time limits
	public static final int TIME_LIMIT_EASY = 9000;
	public static final int TIME_LIMIT_MEDIUM = 10000;
	public static final int TIME_LIMIT_HARD = 10000;

	// Scoring rules
	public static final int MAX_COMBO_WINDOW = 30;

	// String Messages
	public static final String TOTAL_HIDDEN_FOUND_TEXT = "Total hidden found : %d";
	public static final String TOTAL_COMBO_TEXT = "Total combo      : %d";
	public static final String TOTAL_RESTART_TEXT = "Total restart    : %d";
	public static final String TOTAL_HIT_CAGE_TEXT = "Total hit cage    : %d";
	/**
	 * Uses %s rather than %d, so it takes the level label as any object: an Integer 12 still gives
	 * "Level 12 have longest restart".
	 */
	public static final String LONGEST_RESTART_TEXT = "Level %s have longest restart";
	public static final String MINIGAME_SCORE_TEXT = "Minigame score   : %d";

	public static final String PURCHASE_LABEL = "Purchase";
	public static final String GIFT_RECEIVED_MESSAGE = "You have receive a gift by playing minigame successfully";
	public static final String PURCHASE_NOTICE = "ANY PURCHASE WILL REMOVE ADS AND DELAY";
	public static final String GET_GIFT_LABEL = "Get your gift here";
	public static final String GREAT_JOB_MESSAGE = "You have done great job!";
	public static final String OUT_OF_ARROWS_TEXT = "Out of Arrows";
	public static final String OUT_OF_TIME_TEXT = "Out of Time";
	public static final String SKIP_HINT_TEXT = "Touch screen to skip";
	public static final String CONTINUE_HINT_TEXT = "Touch screen to continue";
	public static final String REPLAY_EFFECT_LABEL = "Replay Effect";
	public static final String SHOOTING_MODE_LABEL = "Shooting Mode";
	public static final String GRAPHICS_QUALITY_LABEL = "Graphics Quality";
	public static final String PLEASE_WAIT_TEXT = "Please wait";
	/**
	 * %.0f needs a floating-point argument and prints no decimals, rounding half up: 12.6f gives
	 * "13 (s)". An int argument throws IllegalFormatConversionException.
	 */
	public static final String SECONDS_FORMAT = "%.0f (s)";
	public static final String PURCHASE_ANYTHING_TEXT = "Purchase anything";
	public static final String SKIP_DELAY_TEXT = "will skip this delay";
	public static final String HINTS_LEFT_FORMAT = "You have %d hints left.";
	public static final String HINT_COUNT_FORMAT = "%d Hint(s)";
	public static final String HINT_RECEIVED_FORMAT = "You have receive 1 hint. Now you have %d hints";

	// Minigame related
	public static final int TIME_LIMIT_MINIGAME = 11000;
	public static final int MINIGAME_ROUNDS = 9;
	public static final float MINIGAME_DELAY = 3.0f;
	public static final String SCORE_LABEL = "Score";
	public static final String INT_FORMAT = "%d";
	/**
	 * The sign is plain text, so MINUS_FORMAT with 50 gives "-50", and a negative argument such as
	 * -50 prints "--50".
	 */
	public static final String PLUS_FORMAT = "+%d";
	public static final String MINUS_FORMAT = "-%d";
	/**
	 * Takes two integers in order: 3 and 200 give "x3 +200". RANGE_FORMAT below with 1 and 5 gives
	 * "1-5".
	 */
	public static final String COMBO_FORMAT = "x%d +%d";
	public static final String RANGE_FORMAT = "%d-%d";
	public static final String ARROW_BONUS_FORMAT = "Arrow Bonus : %d";
	public static final String TOTAL_SCORE_FORMAT = "Total Score  : %d";
	public static final String BEST_SCORE_FORMAT = "Best Score   : %d";

	/**
	 * Five entries, at indexes 0 to 4, and the number in each name is part of the text, so index 0
	 * holds "1. Beautiful Garden". The array reference is final, but any class can still reassign
	 * its elements.
	 */
	public static final String[] LEVEL_NAMES = { "1. Beautiful Garden",
			"2. The House", "3. Dark Cave", "4. Haunted Warehouse",
			"5. Outside" };
	public static final String CONFIG_ERROR_MESSAGE = "Sorry, data about your game configuration is error. We've reset it.";
	public static final String PROGRESS_ERROR_MESSAGE = "Sorry, data about your game progress is error. We've reset it.";
	public static final String PURCHASE_FAILED_MESSAGE = "Sorry, purchase failed. Please try again later.";
	public static final String SKIP_LEFT_FORMAT = "You have %d times to skip level left.";
	public static final String RESTART_LEVEL_NOTICE = "These setting need restart level to be affected.";
	public static final String REPLAY_UNSUPPORTED_MESSAGE = "The replay effect is not supported now.";
	public static final String RESTART_GAME_NOTICE = "These setting need restart this game to be affected.";
	public static final String SHARE_PROGRESS_TITLE = "Share Your Game Progress";
	/**
	 * Each takes a reached count and then a total: 12 and 40 give "Total level passed   : 12/40".
	 */
	public static final String TOTAL_LEVELS_FORMAT = "Total level passed   : %d/%d";
	public static final String TOTAL_THREE_STARS_FORMAT = "Total level 3 stars  : %d/%d";
	public static final String TOTAL_STARS_FORMAT = "Total stars      : %d/%d";
	public static final String TOTAL_SCORE_VALUE_FORMAT = "Total score      : %d";
	public static final String FIRST_TRY_FORMAT = "Total win first try : %d";

	public static final int BONUS_MULTIPLIER = 5;
	public static final String SKIP_RECEIVED_FORMAT = "You have receive 1 skip level. Now you have %d skip level";
	public static final String YOUR_TURN_TEXT = "Now, it is your turn";
	/**
	 * Each message is split over a _1 and a _2 constant that together form one sentence, _1 first.
	 */
	public static final String HINT_FAILED_TEXT_1 = "Opps, the hint for this level";
	public static final String HINT_FAILED_TEXT_2 = "did not work as expect.";
	public static final String HINT_APOLOGY_TEXT = "We sorry about that.";
	public static final String HINT_REFUND_TEXT = "So we return to you 1 hint.";
	public static final String HINT_THANKS_TEXT = "Hope you like it :).";
	public static final String REPLAY_FAILED_TEXT_1 = "Opps, your replay for this level";
	public static final String REPLAY_FAILED_TEXT_2 = "did not work as expect.";
	public static final String REPLAY_APOLOGY_TEXT = "We sorry about that.";
	public static final String REPLAY_RETRY_TEXT_1 = "Playing this level again";
	public static final String REPLAY_RETRY_TEXT_2 = "may fix this issue.";

	public static final String FRUIT_SHOOT_TITLE = "Fruit Shoot";
	public static final String ARCHERY_TITLE = "Archery";
	public static final String FRUIT_HINT_TEXT_1 = "Try to make fruits";
	public static final String FRUIT_HINT_TEXT_2 = "fall to Scoring Area";
	public static final String SCORING_LABEL_1 = "Scoring";
	public static final String SCORING_LABEL_2 = "Area";
	public static final String MORE_SCORE_TEXT = "Get more score";
	public static final String GET_GIFT_TEXT = "to get gift";
	public static final String WIN_FIRST_TRY_TITLE = "Win It First Try";
	public static final String HELP_HINT_TEXT = "Need help? Try Hint button on right screen.";
	/**
	 * Takes an integer and then a string, in that order. Swapping them throws
	 * IllegalFormatConversionException, because %d cannot format a string.
	 */
	public static final String SHARE_MESSAGE_FORMAT = "I have reached %d points and is %s in game 'Free the Birds' by Example Games!";
	public static final int COMBO_STEP = 3;

	// Other vars
	public static final int MAX_ATTEMPTS = 10;
	public static final int MAX_SKIPS = 10;
	/**
	 * IapProduct builds each of its five values from one of these strings.
	 */
	public static final String DOUBLE_ARROWS_SKU = "com.example.freethebirdsgame.doubblearrows";
	public static final String DOUBLE_TIME_SKU = "com.example.freethebirdsgame.doubletime";
	public static final String SKIP_LEVEL_SKU = "com.example.freethebirdsgame.skiplevel";
	public static final String UNLOCK_CHAPTER_SKU = "com.example.freethebirdsgame.unlockchapter";
	public static final String HINTS_SKU = "com.example.freethebirdsgame.hints";

	// Debug / Cheat variables
	public static final boolean SHOW_FPS = false;
	/**
	 * All are false except ENABLE_SOUND. Because they are constants, code that tests them is fixed
	 * when each reading class is compiled.
	 */
	public static final boolean SHOW_DEBUG_INFO = false;
	public static final boolean CHEAT_MODE = false;
	public static final boolean SKIP_INTRO = false;
	public static final boolean ENABLE_ADS = false;
	public static final boolean ENABLE_SOUND = true;

	// Scaling values
	public static final float DEFAULT_SCALE = 1.0f;
	public static final float ALPHA_LEVEL = 0.4f;
	public static final float SMALL_SCALE = 0.3f;

	public static final float WORLD_WIDTH = 960f;
	public static final float WORLD_HEIGHT = 640f;
	/**
	 * PADDING is 960 / 64 = 15 and TILE_SIZE is 960 / 15 = 64, while ROW_HEIGHT is 640 / 15, about
	 * 42.67. All three follow the world size if it changes.
	 */
	public static final float PADDING = WORLD_WIDTH / 64f;
	public static final float TILE_SIZE = WORLD_WIDTH / 15f;
	public static final float ROW_HEIGHT = WORLD_HEIGHT / 15f;

	public static final int MAX_PLAYERS = 4;

	public static final int FPS_TARGET = 24;

	/**
	 * Ten names at indexes 0 to 9. Like LEVEL_NAMES, the elements can still be reassigned.
	 */
	public static final String[] RANK_NAMES = { "Beginner", "Archer", "Good",
			"Well-Known", "Professional", "Excellent", "Top Shooters",
			"Extraordinary", "Hawk-Eye", "GODLIKE" };

	// Game Global Objects
	public static PlatformSpecific PLATFORM_SPECIFIC = new PlatformSpecific(
			PlatformSpecific.PlatformType.Android_Desktop);
	/**
	 * PLATFORM_SPECIFIC above is created for Android_Desktop when the class is initialized. Like
	 * TIME_SCALE, which starts at 1.0, it is non-final, so readers see whatever value was last
	 * assigned.
	 */
	public static float TIME_SCALE = 1.0f;

	/**
	 * Both start as null, so they must be assigned before any code calls them, or a
	 * NullPointerException follows.
	 */
	public static SpriteBatch BATCH = null;
	public static ShapeRenderer SHAPE_RENDERER = null;
	public static boolean NEED_SHOOT_REMIND = false;
	public static int RESTART_LEVEL_INDEX = 0;
	public static int RESTART_LEVEL_TIMES = 0;
	/**
	 * Seeded with the clock when the class is initialized, so each run gets a different sequence,
	 * unless two runs start in the same millisecond.
	 */
	public static Random RANDOM = new Random(System.currentTimeMillis());
}
