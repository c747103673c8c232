package com.talvovex.viper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.talvovex.GdxTest;
import com.talvovex.viper.specific.Helper;

public class ConfigTest {

	private final StringBuilder messages = new StringBuilder();
	private int savedSamples = -1;

	@Before
	public void setUp() {
		GdxTest.setUpFiles();
		Gdx.files.local("config").delete();
		Helper.init();
		Global.platformSpecific = new PlatformSpecific(PlatformSpecific.PlatformType.Android_Desktop) {
			@Override
			public void showBackgroundMessage(String msg) {
				messages.append(msg);
			}

			@Override
			public void saveNumSamplesIndex(int index) {
				savedSamples = index;
			}
		};
	}

	@Test
	public void settingsAreSavedAndReadBackAtTheNextStart() {
		Config.init();
		Config.saveIsSound(false);
		Config.saveIsVibration(false);
		Config.saveGraphicsQualityIndex(2);
		Config.saveShotMode(1);
		Config.consumeSkipLevel();
		assertTrue(Config.save());
		assertEquals(4, savedSamples);

		Config.init();
		assertFalse(Config.getIsSound());
		assertFalse(Config.getIsVibration());
		assertTrue(Config.getIsMusic());
		assertEquals(2, Config.getGraphicsQualityIndex());
		assertEquals(1, Config.getShootMode());
		assertEquals(4, Config.getNumSkipLevelLeft());
	}

	@Test
	public void aCorruptFileFallsBackToTheDefaults() {
		Gdx.files.local("config").writeString("not a saved config", false);
		Config.init();
		assertTrue(Config.getIsSound());
		assertEquals(0, Config.getShootMode());
		assertEquals(3, Config.getNumHintsLeft());
	}
}
