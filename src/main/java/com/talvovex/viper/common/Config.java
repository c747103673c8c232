/*
 * Player settings and progress held in one static instance that Helper writes to and reads from a
 * local JSON file named "config". init must run before any other static method, because they all
 * read or write the instance, which is null until loadFile sets it. The save... setters change
 * only the values in memory. The file is written only by save(), and by saveIsAds when it turns
 * ads off.
 */
package com.talvovex.viper.common;

import com.badlogic.gdx.Gdx;
import com.talvovex.viper.specific.Helper;

import java.util.ArrayList;

public class Config {

    // *************** config fields *****************
    private boolean isAds = true;
    private boolean isSound = true;
    private boolean isMusic = true;
    private boolean isVibration = true;
    private int replayEffectIndex = 0;
    private int graphicsQualityIndex = 0;
    /**
     * Only 0 and 1 are kept. saveShotMode stores 0 for any other value.
     */
    private int shootMode = 0; // 0, 1
    private boolean isShowFirstStory = true;
    private boolean isIntroReplay = true;
    private int numShareToGetHints = 0;
    private int bowAppearanceIndex = 0;
    private int lastViewedChapter = 0;
    /**
     * A new Config starts with 5 level skips and 3 hints.
     */
    private int numSkipLevelLeft = 5;
    private int factorNumArrows = 1;
    private int factorLiveTime = 1;
    private int numHintsLeft = 3;
    /**
     * addWrongLevelHint appends without checking, so a level index can appear more than once.
     * isLevelHintWrong still works, because it only tests whether the index is present.
     */
    private ArrayList<Integer> wrongLevelsHint = new ArrayList<Integer>();
    private String lastestDailyGiftDate = null;
    private int lastestPlayLevelIndex = 0;

    // *************** config fields *****************

    private final static transient String CONFIG_SAVE_FILE_PATH = "config";

    /**
     * Null until init calls loadFile.
     */
    private static transient Config instance = null;

    private Config() {
    }

    public static void addHints(int numHints) {
        // Zero or negative amounts are ignored, so this can only raise the hint count.
        if (numHints > 0) {
            instance.numHintsLeft += numHints;
        }
    }

    public static void addSkipLevel(int delta) {
        // Unlike addHints, delta is added as given, with no sign check and no floor.
        instance.numSkipLevelLeft += delta;
    }

    public static void addWrongLevelHint(int levelIndex) {
        instance.wrongLevelsHint.add(levelIndex);
    }

    public static void consumeHint() {
        // The count is lowered and then clamped, so at 0 it goes to -1 and straight back to 0.
        instance.numHintsLeft--;
        if (instance.numHintsLeft < 0) {
            instance.numHintsLeft = 0;
        }
    }

    public static void consumeSkipLevel() {
        // The count stops at zero and never goes below it.
        if (instance.numSkipLevelLeft > 0) {
            instance.numSkipLevelLeft--;
        }
    }

    public static void doubleFactorLiveTime() {
        // Starting from 1, repeated calls give 1, 2, 4, 8, and the same holds for the arrow factor
        // below.
        instance.factorLiveTime *= 2;
    }

    public static void doubleFactorNumArrows() {
        instance.factorNumArrows *= 2;
    }

    public static int getBowAppearanceIndex() {
        return instance.bowAppearanceIndex;
    }

    public static int getFactorLiveTime() {
        return instance.factorLiveTime;
    }

    public static int getFactorNumArrows() {
        return instance.factorNumArrows;
    }

    public static int getGraphicsQualityIndex() {
        return instance.graphicsQualityIndex;
    }

    public static boolean getIsIntroReplay() {
        return instance.isIntroReplay;
    }

    public static boolean getIsMusic() {
        return instance.isMusic;
    }

    public static boolean getIsShowFirstStory() {
        return instance.isShowFirstStory;
    }

    public static boolean getIsSound() {
        return instance.isSound;
    }

    public static boolean getIsVibration() {
        return instance.isVibration;
    }

    public static int getLastViewedChapter() {
        return instance.lastViewedChapter;
    }

    public static int getLastestPlayLevelIndex() {
        return instance.lastestPlayLevelIndex;
    }

    public static int getNumHintsLeft() {
        return instance.numHintsLeft;
    }

    public static int getNumShareToGetHints() {
        return instance.numShareToGetHints;
    }

    public static int getNumSkipLevelLeft() {
        return instance.numSkipLevelLeft;
    }

    public static int getReplayEffectIndex() {
        return instance.replayEffectIndex;
    }

    public static int getShootMode() {
        return instance.shootMode;
    }

    public static void increaseNumShareToGetHints() {
        instance.numShareToGetHints += 1;
    }

    public static void init() {
        loadFile();
    }

    public static boolean isAds() {
        return instance.isAds;
    }

    public static boolean isHaveDailyGift() {
        // This always returns false, whatever daily gift date is stored.
        return false;
    }

    public static boolean isLevelHintWrong(int levelIndex) {
        return instance.wrongLevelsHint.contains(levelIndex);
    }

    private static void loadFile() {
        Object obj = Helper.loadJsonObject(
                Gdx.files.local(CONFIG_SAVE_FILE_PATH), Config.class, true);
        // When the loader returns null, a Config with default values is used.
        if (obj != null) {
            try {
                instance = (Config) obj;
            } catch (Exception e) {
                Global.platformSpecific
                        .showBackgroundMessage("Sorry, data about your game configuration is error. We've reset it.");
                instance = new Config();
            }
        } else {
            instance = new Config();
        }
    }

    public static boolean save() {
        return saveFile();
    }

    public static void saveBowAppearanceIndex(int index) {
        instance.bowAppearanceIndex = index;
    }

    private static boolean saveFile() {
        // Before the file is written, the platform is given the sample count that Helper derives
        // from the graphics quality index.
        Global.platformSpecific
                .saveNumSamplesIndex(Helper.getNumSamplesBaseOnGraphicsQualityIndex(instance.graphicsQualityIndex));
        return Helper.saveJsonObjet(
                Gdx.files.local(CONFIG_SAVE_FILE_PATH), instance, true);
    }

    public static void saveGraphicsQualityIndex(int index) {
        instance.graphicsQualityIndex = index;
    }

    public static void saveIsAds(boolean value) {
        instance.isAds = value;
        // Turning ads off hides them and writes the file at once. Turning them on only changes
        // memory until the next save.
        if (!instance.isAds) {
            Global.platformSpecific.hideAds();
            save();
        }
    }

    public static void saveIsIntroReplay(boolean value) {
        instance.isIntroReplay = value;
    }

    public static void saveIsMusic(boolean value) {
        instance.isMusic = value;
    }

    public static void saveIsShowFirstStory(boolean value) {
        instance.isShowFirstStory = value;
    }

    public static void saveIsSound(boolean value) {
        instance.isSound = value;
    }

    public static void saveIsVibration(boolean value) {
        instance.isVibration = value;
    }

    public static void saveLastViewedChapter(int chapterIndex) {
        instance.lastViewedChapter = chapterIndex;
    }

    public static void saveLastestPlayLevelIndex(int levelIndex) {
        instance.lastestPlayLevelIndex = levelIndex;
    }

    public static void saveReplayEffectIndex(int index) {
        instance.replayEffectIndex = index;
    }

    public static void saveShotMode(int mode) {
        instance.shootMode = mode;
        // For example, saveShotMode(2) or saveShotMode(-1) stores 0.
        if (instance.shootMode < 0 || instance.shootMode > 1) {
            instance.shootMode = 0;
        }
    }
}
