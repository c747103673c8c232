/*
 * Reads each of the 96 bundled levels, four chapters of 24. It checks that each one parses, holds
 * at least one HOLDER_0 cage and gives at least one arrow.
 */
package com.talvovex.viper.specific;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talvovex.GdxTest;

public class LevelFilesTest {

	@Test
	public void everyLevelLoadsWithACageToFree() {
		GdxTest.setUpFiles();
		Helper.init();
		for (int index = 0; index < 4 * 24; index++) {
			LevelDef level = LevelManager.readLevel(index);
			assertNotNull("levels/" + index, level);
			boolean hasCage = false;
			for (UbjectDef ubject : level.ubjectsDef)
				hasCage |= ubject.type == UbjectType.HOLDER_0;
			assertTrue("levels/" + index + " has no holder", hasCage);
			assertTrue(level.getNumberArrows() > 0);
		}
	}
}
