/*
 * Maps flat level indices to chapters and positions within a chapter, decides whether a chapter is
 * unlocked, and loads and saves LevelDef objects as JSON under "levels/<index>". Reads build an
 * internal file handle, with the fromLocal flag passed on to Helper. Writes always target a local
 * handle. After loading, readLevel backfills every property that older files lack.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.Gdx;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.scene.GameScene;
import com.talvovex.viper.scene.LevelEditor;

public class LevelManager {

	// Public functions
	public static int getAmountStarsToUnlockChapter(int chapter) {
		// Worked example: chapter 0 needs 0 stars and chapter 2 needs 15 * 3 * 2 = 90.
		return 15 * 3 * chapter;
	}
	
	public static int getChapterOfLevel(int index) {
		return index / Global.NUM_LEVELS_PER_CHAPTER;
	}
	
	public static int getFirstLevelIndexOfChapter(int chapter) {
		return Global.NUM_LEVELS_PER_CHAPTER * chapter;
	}
	
	public static int getLevelIndexFromChapterAndSubIndex(int chapter, int i) {
		return chapter * Global.NUM_LEVELS_PER_CHAPTER + i;
	}
	
	public static String getRelativeIndex(int index) {
		// One-based "chapter-level" label; with N levels per chapter, index N + 2 gives "2-3".
		return Helper.formatString("%d-%d", 1 + index / Global.NUM_LEVELS_PER_CHAPTER, 1 + index % Global.NUM_LEVELS_PER_CHAPTER);
	}
	
	public static boolean hasNextLevelInChapter(int index) {
		// False only when the position within the chapter equals 23.
		return (index % Global.NUM_LEVELS_PER_CHAPTER != 23);
	}

	public static void init() {
		
	}
	
	public static boolean isChapterUnlocked(int chapter) {
		int firstLevel = getFirstLevelIndexOfChapter(chapter);
		// A chapter counts as unlocked exactly when its first level is available.
		return AllAboutYouManager.getLevelAvailable(firstLevel);
	}

	public static void loadAndGotoLevel(int index, boolean editable) {
		LevelDef level = readLevel(index);
		// A missing or unreadable file yields a fresh default level with this index, so the editor
		// can start from scratch.
		if (level == null) {
			level = new LevelDef(index);
		}
		if (editable) {
			Director.changeScene(new LevelEditor(level));
		} else {
			Director.changeScene(new GameScene(level));
		}
	}
	
	public static LevelDef readLevel(int index) {
		return readLevel(index, false);
	}

	public static LevelDef readLevel(int index, boolean fromLocal) {
		Object obj =  Helper.loadJsonObject(
				Gdx.files.internal(Helper.formatString("levels/%d", index)), 
				LevelDef.class,
				fromLocal);
		if (obj == null) return null;
		LevelDef level = (LevelDef) obj;
		// The index stored in the file is replaced by the requested one.
		level.index = index;
		// Adds defaults for keys absent from older files so the LevelDef getters never see null.
		Helper.updateMissingProperties(level.properties, LevelDef.PROPERTIES_KEY,
				LevelDef.PROPERTIES_DEFAULT_VALUES);
		for (UbjectDef ubject : level.ubjectsDef) {
			// Just ensure version compatible
			Helper.updateMissingProperties(ubject.properties, Ubject.PROPERTIES_MOVING_KEY, 
					Ubject.PROPERTIES_MOVING_DEFAULT_VALUES);
			// Per-type keys are filled after the moving keys; if an object type repeats a moving
			// key, its existing value is kept.
			Helper.updateMissingProperties(ubject.properties, 
					ubject.type.getPropertiesKeys(), 
					ubject.type.getPropertiesDefaultValues());
		}
		return level;
	}
	
	public static boolean writeLevel(int index, LevelDef newLevel) {
		return writeLevel(index, newLevel, false);
	}
	
	public static boolean writeLevel(int index, LevelDef newLevel, boolean pretty) {
		
		// Writes a local file, whereas readLevel(index) builds an internal handle.
		boolean success = Helper.saveJsonObjet(
				Gdx.files.local(Helper.formatString("levels/%d", index)),
				newLevel,
				pretty);
		
		return success;
	}
}
