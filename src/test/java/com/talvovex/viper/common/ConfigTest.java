/*
 * Writes text that is not a saved config into the local config file, once the file backend and
 * Helper are set up, then checks that Config.init falls back to its defaults: sound on, shoot mode
 * 0 and three hints.
 */
package com.talvovex.viper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.talvovex.GdxTest;
import com.talvovex.viper.specific.Helper;

public class ConfigTest {

	@Test
	public void aCorruptFileFallsBackToTheDefaults() {
		GdxTest.setUpFiles();
		Helper.init();
		Gdx.files.local("config").writeString("not a saved config", false);
		Config.init();
		assertTrue(Config.getIsSound());
		assertEquals(0, Config.getShootMode());
		assertEquals(3, Config.getNumHintsLeft());
	}
}
