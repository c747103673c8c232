/*
 * Holds the game's shared constants and a few pieces of mutable global state, all as static fields
 * reached without an instance. The constants cover screen and physics-camera size, level and
 * chapter counts, timings, scores, IAP item IDs, resource path patterns and the user-facing texts,
 * many of them String.format patterns. The non-final fields (platform hooks, sprite batch, shape
 * renderer, restart counters, random source, debug delta factor) are shared process-wide, so a
 * value written by one caller is what every other caller reads next.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Random;

public class Global {
    
    // <<<< the const values
    
    public static final float B2R = 15f;
    /**
     * The physics camera keeps the same aspect as WIDTH by HEIGHT: 960/640 = 1.5 and 64/1.5 =
     * 42.666668, so keep this ratio when changing either pair.
     */
    public static final float B2D_CAMERA_WIDTH  = 64,
                              B2D_CAMERA_HEIGHT = 42.666668f;
    public static final int NUM_LEVELS_PER_CHAPTER = 24;
    public static final int NUM_CHAPTERS = 4;
    /**
     * Computed at compile time: 24 levels per chapter times 4 chapters gives 96, and changing
     * either count changes it.
     */
    public static final int TOTAL_LEVELS = NUM_LEVELS_PER_CHAPTER * NUM_CHAPTERS;
    public static final int NUM_GAME_BACKGROUNDS = 5;
    public static final int NUM_STORY_PAGES = 3;
    public static final float LOGO_SHOW_DURATION = 1.0f;
    
    public static final float WIDTH = 960, HEIGHT = 640;

    public static final int NUM_STARS = 3;
    
    /**
     * Equal to 1/15 of a second as a float.
     */
    public static final float MAX_DELTA_TIME = 0.06666667f;
    /**
     * Unlike its neighbours this is mutable, so its value is whatever the last writer set,
     * starting at 1.0.
     */
    public static float deltaTimeDebugFactor = 1.0f;
    
    public static final float TRANSITION_IN_DURATION = 0.4f;
    public static final float TRANSITION_OUT_DURATION = 0.3f;
    
    public static final float BLACK_ALPHA = 0.5f;
    
    public static final String[] STRING_CHAPTERS_NAME = {
        "1. Beautiful Garden", "2. The House", "3. Dark Cave", "4. Haunted Warehouse", "5. Outside",
    };
    
    public static final String[] STRINGS_PRIZE = {
        "Beginner", "Archer", "Good", "Well-Known", "Professional",
        "Excellent", "Top Shooters", "Extraordinary", "Hawk-Eye", "GODLIKE",
    };
    
    public static final String STRING_SCORE = "Score";
    /**
     * Takes two ints in order, e.g. String.format(STRING_COMBO_FORMAT, 3, 600) gives "x3 +600".
     */
    public static final String STRING_COMBO_FORMAT = "x%d +%d";
    public static final String STRING_ARROWS_LEFT = "%d";
    public static final String STRING_PLUS_SCORE = "+%d";
    public static final String STRING_MINUS_SCORE = "-%d";
    public static final String STRING_YOUR_TURN = "Now, it is your turn";
    public static final String STRING_STORY_SCENE_SKIP = "Touch screen to skip";
    public static final String STRING_STORY_SCENE_CONTINUE = "Touch screen to continue";
    /**
     * Two ints joined by a dash, e.g. arguments 2 and 5 give "2-5".
     */
    public static final String STRING_RELATIVE_LEVEL_INDEX_FORMAT = "%d-%d";
    public static final String STRING_WIN_IT_FIRST_TRY = "Win It First Try";
    public static final String STRING_FAIL_REASON_OUT_OF_ARROWS = "Out of Arrows";
    public static final String STRING_FAIL_REASON_OUT_OF_TIME = "Out of Time";
    public static final String STRING_BEST_SCORE_FORMAT = "Best Score   : %d";
    public static final String STRING_ARROW_BONUS_FORMAT = "Arrow Bonus : %d";
    /**
     * Takes an int then a String in that order; swapping them makes String.format throw
     * IllegalFormatConversionException.
     */
    public static final String STRING_FACEBOOK_PUBLISH_FORMAT = "I have reached %d points and is %s in game 'Free the Birds' by Example Studio!";

    public static final String STRING_TOTAL_WIN_IT_FIRST_TRY_FORMAT = "Total win first try : %d";
    public static final String STRING_TOTAL_COMBO_FORMAT = "Total combo      : %d";
    /**
     * Two ints, count then total, e.g. 40 and 90 give "Total stars      : 40/90".
     */
    public static final String STRING_TOTAL_STARS_FORMAT = "Total stars      : %d/%d";
    public static final String STRING_TOTAL_LEVEL_3STARS_FORMAT = "Total level 3 stars  : %d/%d";
    public static final String STRING_TOTAL_LEVEL_PASSED_FORMAT = "Total level passed   : %d/%d";
    public static final String STRING_TOTAL_HIDDEN_FOUND_FORMAT = "Total hidden found : %d";
    public static final String STRING_TOTAL_HIT_CAGE_FORMAT = "Total hit cage    : %d";
    public static final String STRING_TOTAL_RESTART_FORMAT = "Total restart    : %d";
    public static final String STRING_LONGEST_RESTART_LEVEL_FORMAT = "Level %s have longest restart";
    
    public static final String STRING_HINTS_LEFT_FORMAT = "You have %d hints left.";
    
    public static final String STRING_GIVE_1_HINT_FORMAT = "You have receive 1 hint. Now you have %d hints";
    public static final String STRING_GIVE_1_SKIP_LEVEL_FORMAT = "You have receive 1 skip level. Now you have %d skip level";
    
    public static final String STRING_SKIP_LEVEL_LEFT = "You have %d times to skip level left.";
    
    public static final String STRING_MINIGAME_HIGHSCORE_FORMAT = "Minigame score   : %d";

    public static final String STRING_HINT_REMIND = "Need help? Try Hint button on right screen.";
    
    public static final String STRING_ANY_PURCHASE_WILL_REMOVE_ADS_AND_DELAY = "ANY PURCHASE WILL REMOVE ADS AND DELAY";
    
    public static final String STRING_PAUSE_DELAY_PLEASE_WAIT = "Please wait";
    public static final String STRING_PAUSE_DELAY_PURCHASE_ANYTHING_TO_SKIP_DELAY0 = "Purchase anything";
    public static final String STRING_PAUSE_DELAY_PURCHASE_ANYTHING_TO_SKIP_DELAY1 = "will skip this delay";
    /**
     * Formats a float with no decimals, rounding half up, e.g. 2.6f gives "3 (s)"; passing an int
     * or Integer throws IllegalFormatConversionException.
     */
    public static final String STRING_PAUSE_DELAY_SECOND_FORMAT = "%.0f (s)";
    
    public static final String STRING_TOTAL_SCORE_FORMAT = "Total Score  : %d";
    public static final String STRING_TOTAL_SCORE_2_FORMAT = "Total score      : %d";
    
    public static final String STRING_MINIGAME_TITLE = "Fruit Shoot";
    
    public static final String STRING_MINIGAME_INNER_TEXT0 = "Try to make fruits";
    public static final String STRING_MINIGAME_INNER_TEXT1 = "fall to Scoring Area";
    public static final String STRING_MINIGAME_INNER_TEXT2 = "Scoring";
    public static final String STRING_MINIGAME_INNER_TEXT3 = "Area";
    
    public static final String STRING_MINIGAME2_TITLE = "Archery";
    
    public static final String STRING_MINIGAME2_INNER_TEXT0 = "Get more score";
    public static final String STRING_MINIGAME2_INNER_TEXT1 = "to get gift";
    
    public static final String STRING_MINIGAME_GETTED_GIFT = "You have done great job!";
    public static final String STRING_MINIGAME_GET_YOUR_GIFT = "Get your gift here";
    public static final String STRING_MINIGAME_GIFT_SUCCEED = "You have receive a gift by playing minigame successfully";

    public static final String STRING_SHARE_TITLE = "Share Your Game Progress";
    
    public static final String STRING_PURCHASE = "Purchase";
    public static final String STRING_PURCHASE_FAIL = "Sorry, purchase failed. Please try again later.";
    public static final String STRING_CONFIG_FILE_ERROR = "Sorry, data about your game configuration is error. We've reset it.";
    public static final String STRING_ALL_ABOUT_YOU_FILE_ERROR = "Sorry, data about your game progress is error. We've reset it.";
    // config
    public static final int MENU_SHOW_ADS_AFTER_SHOW_TIMES = 3;
    public static final int AFTER_RESTART_TIMES_SHOW_REMIND_HINT = 4;
    public static final int RESTART_LEVEL_BUTTON_DELAY_AFTER_PAUSE_SCENE_SHOWED_TIMES = 9;
    public static final int SHARE_TO_GET_HINTS_AMOUNT = 3;
    public static final int MAX_NUM_SHARES_TO_GET_HINTS = 2;
    
    public static final float RESTART_LEVEL_BUTTON_DELAY_DURATION = 3;
    
    public static final int IAP_AMOUNT_OF_ADD_HINTS = 10;
    public static final int IAP_AMOUNT_OF_ADD_SKIP_LEVEL = 10;
    
    // misc config
    public static final float STORY_WAIT_INIT_TIME = 0.3f;
    
    /**
     * Path patterns take one int, e.g. String.format(LEVEL_FILE_FORMAT, 7) gives "levels/7"; the
     * four patterns differ only in folder prefix.
     */
    public static final String REPLAY_FILE_FORMAT = "replays/%d";
    public static final String GUIDE_REPLAY_FILE_FORMAT = "guides/%d";
    public static final String HINT_REPLAY_FILE_FORMAT = "hints/%d";
    public static final String LEVEL_FILE_FORMAT = "levels/%d";

    // <<<< non-const static
    public static PlatformSpecific platformSpecific = new PlatformSpecific(PlatformSpecific.PlatformType.Android_Desktop);
    /**
     * Both are null until assigned at run time; any code reading them before that gets null.
     */
    public static SpriteBatch batch = null;
    public static ShapeRenderer shapeRenderer = null;
    
    // minigame
    public static final int MINIGAME_FRUIT_BASIC_SCORE = 100, MINIGAME_STICK_SCORE = 50, MINIGAME_COMBO_SCORE = 200;
    /**
     * Ascending thresholds 9000, 10000, 10000 and 11000; two of them share the same value.
     */
    public static final int MINIGAME_SCORE_TO_BOW_APPREARANCE = 9000;
    public static final int MINIGAME_SCORE_TO_DOUBLE_ARROWS = 10000;
    public static final int MINIGAME_SCORE_TO_DOUBLE_LIVE_TIME = 10000;
    public static final int MINIGAME_SCORE_TO_ADS_FREE = 11000;

    public static final int MINIGAME2_BASIC_SCORE = 150;
    
    public static final float MINIGAME_DURATION = 130;
    
    // bonus for original game
    public static final int COMBO_SCORE = 200;
    /**
     * Scores for the main game, kept apart from the minigame values above.
     */
    public static final int ARROW_BONUS_SCORE = 200;
    public static final int CAGE_SCORE = 1000;
    
    // config init values
    public static final int INIT_NUM_SKIP_LEVEL = 5;
    public static final int INIT_NUM_HINTS = 3;
    
    // iap
    public static final String IAP_ITEM_ID_DOUBLE_ARROWS = "com.talvovex.freethebirds.doubblearrows";
    /**
     * These five IDs match, string for string, the item IDs in PlatformSpecific.IAPPack; the two
     * sets are declared separately, so keep them in step.
     */
    public static final String IAP_ITEM_ID_DOUBLE_LIVE_TIME = "com.talvovex.freethebirds.doubletime";
    public static final String IAP_ITEM_ID_ADD_SKIP_LEVEL = "com.talvovex.freethebirds.skiplevel";
    public static final String IAP_ITEM_ID_UNLOCK_CHAPTER = "com.talvovex.freethebirds.unlockchapter";
    public static final String IAP_ITEM_ID_ADD_HINTS = "com.talvovex.freethebirds.hints";
    
    
    
    /**
     * A compile-time false, so code guarded by it never runs in this build.
     */
    public static final boolean IS_HINT_COMPLETE_LEVEL_FOR_TESTING = false;
    /**
     * Mutable shared state with no synchronisation; readers see whatever value was written last by
     * any caller.
     */
    public static boolean isNeedShootRemind = false;
    public static int inRestartLevelIndex = 0;
    public static int inRestartLevelTimes = 0;

    
    
    public static final boolean DEBUG = false;
    public static final boolean DEV_LEVELS = false;
    public static final boolean IS_ENCRYPT_INTERNAL_FILE = false;
    public static final boolean IS_UNLOCK_ALL_LEVELS = false;
    /**
     * Evaluates to true because DEBUG is false, and flips to false automatically if DEBUG is set
     * to true.
     */
    public static final boolean IS_ENCRYPT_LOCAL_FILE = !DEBUG;
    
    
    
    /**
     * Seeded from the clock at class load, so sequences differ between runs; a fixed seed would be
     * needed for a repeatable sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());

    public static final String STRING_OPTIONS_GRAPHICS_QUALITY = "Graphics Quality";
    public static final String STRING_OPTIONS_SHOOT_MODE = "Shooting Mode";
    public static final String STRING_OPTIONS_REPLAY_EFFECT = "Replay Effect";

    public static final String STRING_OPTION_REPLAY_EFFECT_IS_NOT_SUPPORT = "The replay effect is not supported now.";
    public static final String STRING_OPTION_RESTART_GAME_TO_CHANGE_AFFECTED_NOTICE = "These setting need restart this game to be affected.";
    public static final String STRING_OPTION_RESTART_LEVEL_TO_CHANGE_AFFECTED_NOTICE = "These setting need restart level to be affected.";

    public static final String STRING_SORRY_HINT_WRONG0 = "Opps, the hint for this level";
    public static final String STRING_SORRY_HINT_WRONG1 = "did not work as expect.";
    public static final String STRING_SORRY_HINT_WRONG2 = "We sorry about that.";
    public static final String STRING_SORRY_HINT_WRONG3 = "So we return to you 1 hint.";
    public static final String STRING_SORRY_HINT_WRONG4 = "Hope you like it :).";

    public static final String STRING_SORRY_REPLAY_PLAYER_WRONG0 = "Opps, your replay for this level";
    public static final String STRING_SORRY_REPLAY_PLAYER_WRONG1 = "did not work as expect.";
    public static final String STRING_SORRY_REPLAY_PLAYER_WRONG2 = "We sorry about that.";
    public static final String STRING_SORRY_REPLAY_PLAYER_WRONG3 = "Playing this level again";
    public static final String STRING_SORRY_REPLAY_PLAYER_WRONG4 = "may fix this issue.";

}
