/*
 * Starts the whole game on a fresh save through GdxTest. It then checks that loading finished at
 * progress 1 with the menu as the bottom scene.
 */
package com.talvovex.freethebirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talvovex.GdxTest;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.scene.MenuScene;

public class FreeTheBirdsGameTest {

	@Test
	public void loadsEverythingAndOpensTheMenu() {
		GdxTest.startGame(new DesktopPlatform());
		assertEquals(1f, ResourceManager.getProgress(), 0f);
		assertTrue(Director.getBottomMostScene() instanceof MenuScene);
	}
}
