/*
 * Keeps the player's lifetime progress in one singleton: a record per level, keyed by level index,
 * plus global counts of first-try wins and the minigame best score. init() must run first, because
 * every static method dereferences instance and throws NullPointerException while it is null.
 * Per-level getters and updaters all go through ensureHaveLevelAchievement, so even reading a
 * level creates and stores its record. The getTotal* methods sum over all stored records, getTotal
 * weighs them into one points value, and save() writes the whole object to the same local file
 * that loadFile reads.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.Gdx;
import com.talvovex.viper.common.Global;

import java.util.HashMap;

public class AllAboutYouManager {

    private static final transient String ALL_ABOUT_YOU_SAVE_FILE_PATH = "all_about_you";

    private static transient AllAboutYouManager instance;

    /**
     * Keys are the decimal string of the level index, so level 3 is stored under "3";
     * getLevelHaveLongestRestart parses them back with Integer.parseInt.
     */
    private HashMap<String, LevelAchievement> levelsAchievement = new HashMap<String, LevelAchievement>();
    private int numWinFirstTry = 0;

    private int minigameHighscore = 0;

    private AllAboutYouManager() {
        // empty
    }

    /**
     * Returns the stored record for a level, creating one with every counter at zero when none
     * exists. Only level 0 starts available; any other level stays locked until
     * updateLevelAvailable. The new record goes into the map, so read-only getters also grow the
     * saved data.
     */
    private static LevelAchievement ensureHaveLevelAchievement(int levelIndex) {
        LevelAchievement levelAchievement = instance.levelsAchievement.get(String.valueOf(levelIndex));

        if (levelAchievement == null) {
            levelAchievement = new LevelAchievement();
            levelAchievement.isAvailable = (levelIndex == 0);
            instance.levelsAchievement.put(String.valueOf(levelIndex), levelAchievement);
        }

        return levelAchievement;
    }

    public static boolean getLevelAvailable(int levelIndex) {
        return ensureHaveLevelAchievement(levelIndex).isAvailable;
    }

    /**
     * The strict greater-than keeps the first level found with the highest restart count, and on a
     * tie HashMap iteration order decides which level that is. With no records, or no restarts at
     * all, the result is the relative index of level 0.
     */
    public static String getLevelHaveLongestRestart() {
        int maxNumRestart = 0;
        int levelWithMaxNumRestart = 0;
        for (String key: instance.levelsAchievement.keySet()) {
            if (instance.levelsAchievement.get(key).numRestart > maxNumRestart) {
                levelWithMaxNumRestart = Integer.parseInt(key);
                maxNumRestart = instance.levelsAchievement.get(key).numRestart;
            }
        }

        return LevelManager.getRelativeIndex(levelWithMaxNumRestart);
    }

    public static int getLevelHighScore(int levelIndex) {
        return ensureHaveLevelAchievement(levelIndex).highScore;
    }

    public static boolean getLevelIsFirstPlay(int levelIndex) {
        // True only when updateLevelMeet has run exactly once for this level; zero meets, or two
        // or more, give false.
        return ensureHaveLevelAchievement(levelIndex).numMeet == 1;
    }

    public static boolean getLevelIsHinted(int levelIndex) {
        return ensureHaveLevelAchievement(levelIndex).isHinted;
    }

    public static int getLevelStars(int levelIndex) {
        return ensureHaveLevelAchievement(levelIndex).numStars;
    }

    public static int getMinigameHighscore() {
        return instance.minigameHighscore;
    }

    public static int getPrizeIndexBasedOnTotal(int total) {
        // Rounds total to the nearest multiple of 200, then divides: 99 gives 0, 100 gives 1, 299
        // gives 1, 300 gives 2. Integer division truncates toward zero, so -150 gives 0 and -350
        // gives -1.
        return (total + 100) / 200;
    }

    public static int getTotal() {
        // A weighted sum of the totals below, with restarts and cage hits subtracted, so it can go
        // negative. The minigame adds one point per full 100, truncated. Example: 2 passed levels,
        // 1 with three stars, 5 stars, 1 first-try win, no hidden finds, combo 3, minigame 250, 4
        // restarts and 1 cage hit give 16 + 5 + 5 + 2 + 0 + 3 + 2 - 4 - 1 = 28.
        return  getTotalPassedLevels() * 8 +
                getTotalLevels3Stars() * 5 +
                getTotalStars() * 1 +
                getTotalWinFirstTry() * 2 +
                getTotalHiddenFound() * 10 +
                getTotalCombo() +
                (int) (getMinigameHighscore() / 100f) -
                getTotalRestart() -
                getTotalHitCage();
    }

    public static int getTotalCombo() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            count += la.combo;
        }
        return count;
    }

    public static int getTotalHiddenFound() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            count += la.numHiddenFound;
        }
        return count;
    }

    public static int getTotalHitCage() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            count += la.numHitCage;
        }
        return count;
    }

    public static int getTotalLevels3Stars() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            if (la.numStars == 3) count++;
        }
        return count;
    }

    /**
     * A level counts as passed once it holds at least one star, so records created only by getters
     * have 0 stars and are not counted.
     */
    public static int getTotalPassedLevels() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            if (la.numStars >= 1) count++;
        }
        return count;
    }

    public static int getTotalRestart() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            count += la.numRestart;
        }
        return count;
    }

    public static int getTotalScore() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            count += la.highScore;
        }
        return count;
    }

    public static int getTotalStars() {
        int count = 0;
        for (LevelAchievement la: instance.levelsAchievement.values()) {
            count += la.numStars;
        }
        return count;
    }

    public static int getTotalWinFirstTry() {
        return instance.numWinFirstTry;
    }

    public static void init() {
        loadFile();
    }

    /**
     * A null load result, or one that fails the cast, starts over with no records, so level 0
     * becomes available again through ensureHaveLevelAchievement. Only the cast sits inside the
     * try, and only the failed cast shows the player a message.
     */
    private static void loadFile() {
        Object loadedData = Helper.loadJsonObject(
                Gdx.files.local(ALL_ABOUT_YOU_SAVE_FILE_PATH), AllAboutYouManager.class, true);
        if (loadedData != null) {
            try {
                instance = (AllAboutYouManager) loadedData;
            } catch (Exception ex) {
                Global.platformSpecific.showBackgroundMessage("Sorry, data about your game progress is error. We've reset it.");
                instance = new AllAboutYouManager();
            }
        } else {
            instance = new AllAboutYouManager();
        }
    }

    public static boolean save() {
        return saveFile();
    }

    private static boolean saveFile() {
        return Helper.saveJsonObjet(Gdx.files.local(ALL_ABOUT_YOU_SAVE_FILE_PATH), instance, true);
    }

    /**
     * Merges a finished run into the stored record field by field: it keeps the larger combo,
     * hidden-find and cage-hit counts, and keeps the hint flag once set. The passed object is only
     * read. Stars, high score, meets, restarts and availability are left alone here, since each
     * has its own update method.
     */
    public static void updateLevelAchievement(int levelIndex, LevelAchievement levelAchievement) {
        LevelAchievement curentLevelAchievement = ensureHaveLevelAchievement(levelIndex);

        curentLevelAchievement.combo = (levelAchievement.combo > curentLevelAchievement.combo) ? levelAchievement.combo : curentLevelAchievement.combo;
        curentLevelAchievement.numHiddenFound = (levelAchievement.numHiddenFound > curentLevelAchievement.numHiddenFound) ? levelAchievement.numHiddenFound : curentLevelAchievement.numHiddenFound;
        curentLevelAchievement.numHitCage = (levelAchievement.numHitCage > curentLevelAchievement.numHitCage) ? levelAchievement.numHitCage : curentLevelAchievement.numHitCage;
        curentLevelAchievement.isHinted = levelAchievement.isHinted || curentLevelAchievement.isHinted;
    }

    public static void updateLevelAvailable(int levelIndex) {
        ensureHaveLevelAchievement(levelIndex).isAvailable = true;
    }

    /**
     * Only raises the stored value, and returns the best score after the update, not the previous
     * one: with 500 stored, 300 returns 500 and 700 returns 700.
     */
    public static int updateLevelHighScore(int levelIndex, int newHighScore) {
        LevelAchievement levelAchievement = ensureHaveLevelAchievement(levelIndex);
        if (levelAchievement.highScore < newHighScore) {
            levelAchievement.highScore = newHighScore;
        }
        return levelAchievement.highScore;
    }

    public static void updateLevelHinted(int levelIndex) {
        ensureHaveLevelAchievement(levelIndex).isHinted = true;
    }

    public static void updateLevelMeet(int levelIndex) {
        ensureHaveLevelAchievement(levelIndex).numMeet++;
    }

    public static void updateLevelRestart(int levelIndex) {
        ensureHaveLevelAchievement(levelIndex).numRestart++;
    }

    public static void updateLevelStar(int levelIndex, int numStars) {
        LevelAchievement levelAchievement = ensureHaveLevelAchievement(levelIndex);
        if (levelAchievement.numStars < numStars) {
            levelAchievement.numStars = numStars;
        }
    }

    /**
     * Unlike updateLevelHighScore, this returns the best score from before the call, so a caller
     * can compare it with score to tell whether a new record was set; 400 after a best of 300
     * stores 400 and returns 300.
     */
    public static int updateMinigameHighScore(int score) {
        int oldHighScore = instance.minigameHighscore;

        if (instance.minigameHighscore < score)
            instance.minigameHighscore = score;
        return oldHighScore;
    }

    public static void winFirstTry () {
        instance.numWinFirstTry++;
    }

    /**
     * A plain record with public mutable fields; it serves both as the stored per-level state and
     * as the carrier of one run's results passed to updateLevelAchievement.
     */
    public static class LevelAchievement {
        public boolean isAvailable = false;
        public int numMeet = 0;
        public int highScore = 0;
        public int numStars = 0;

        public int combo = 0;
        public int numHiddenFound = 0;
        public int numRestart = 0;
        public int numHitCage = 0;
        public boolean isHinted = false;

    }

}
