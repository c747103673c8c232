package com.talvovex.freethebirds;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Runs the game in a 960x640 window through libGDX's desktop backend; the assets are on the
 * classpath.
 */
public class DesktopStarter {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Free the Birds";
		// The window matches the 960x640 size of the game's pictures.
		config.width = 960;
		config.height = 640;
		// GL 2.0 is requested, so textures whose sides are not powers of two can be used.
		config.useGL20 = true;
		new LwjglApplication(new FreeTheBirdsGame(new DesktopPlatform()), config);
	}
}
