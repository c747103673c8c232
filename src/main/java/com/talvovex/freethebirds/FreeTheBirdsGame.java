/*
 * Runs the libGDX application lifecycle for the game. create builds the shared rendering objects,
 * starts resource loading and initializes the managers, with the Director last. While loading,
 * render draws a logo whose second strip is revealed in proportion to loading progress. When
 * progress reaches one, it finalizes loading, waits one second, frees the logo texture and starts
 * the menu scene. After that, each frame clears to black and lets the Director update. Pausing
 * saves state.
 */
package com.talvovex.freethebirds;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.common.tweenaccessor.ActorAccessor;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.PlatformSpecific;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.scene.MenuScene;
import com.talvovex.viper.specific.AllAboutYouManager;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.LevelManager;

public class FreeTheBirdsGame implements ApplicationListener {
	
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Texture firstTexture;
	private TextureRegion logoBase;
	private TextureRegion logoLoading;
	private boolean isLoading;
	private boolean isLoaded;
	private float runningTime;
	
    /**
     * A null argument leaves the current Global.platformSpecific value in place.
     */
    public FreeTheBirdsGame(PlatformSpecific platformSpecific) {
        if (platformSpecific != null)
            Global.platformSpecific = platformSpecific;
    }
	
	@Override
	public void create() {
		camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
		batch = new SpriteBatch();
		Global.batch = batch;
		Global.shapeRenderer = new ShapeRenderer();
		
		firstTexture = new Texture(Gdx.files.internal("data/talvovex.png"));
		firstTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The texture holds two 567x121 strips: the plain logo on top and the progress version
		// directly below it.
		logoBase = new TextureRegion(firstTexture, 0, 0, 567, 121);
		logoLoading = new TextureRegion(firstTexture, 0, 121, 567, 121);
		
		isLoading = true;
		isLoaded = false;
		
        Helper.init();
        Config.init();
        AllAboutYouManager.init();
        ResourceManager.load();
        LevelManager.init();
        AudioManager.init();
        
        // Lets tweens animate any Actor through the XY and ALPHA types of ActorAccessor.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        
        Director.init();
        
        runningTime = 0f;
	}

	@Override
	public void dispose() {
        batch.dispose();
        ResourceManager.dispose();
        Global.platformSpecific.onExit();
	}

	@Override
	public void render() {
		
		// Scaling by Global.deltaTimeDebugFactor speeds up or slows down everything driven by this
		// value, including the one-second delay after loading.
		float managedDeltaTime = Gdx.graphics.getDeltaTime() * Global.deltaTimeDebugFactor;
		
		if (isLoading) {

            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			ResourceManager.loading();
			
			float loadingRatio = ResourceManager.getProgress();
			
			// Draw

	        camera.update();
	        batch.setProjectionMatrix(camera.combined);
			
			batch.begin();
			{
				Helper.drawR(batch, logoBase, 0, 0);
				// Cropping the strip's width fills it from left to right; at a ratio of 0.5 the
				// width becomes (int) 283.5, which is 283 pixels.
				logoLoading.setRegionWidth((int) (567 * loadingRatio));
				// Draw the progress part over the centered base logo
				batch.draw(logoLoading, 
						  -283f, -60f,
						   0f, 0f,
						   logoLoading.getRegionWidth(), logoLoading.getRegionHeight(),
						   1f, 1f,
						   0f);
			}
			batch.end();
			
			runningTime += managedDeltaTime;
	
			// Three stages: still loading, the first frame at full progress, and later frames that
			// wait out the delay.
			if (loadingRatio < 1) {
				// Do nothing
			} else if (loadingRatio >= 1 && !isLoaded) {
				isLoaded = true;
	            ResourceManager.loaded();
	            // Reset so that the one-second wait counts from the moment loading finished.
	            runningTime = 0f;
			} else {
				// Delay 1 second
				if (runningTime >= 1 && isLoaded) {
					// Clean up
					firstTexture.dispose();
					firstTexture = null;
					logoBase = null;
					camera = null;
					// Once this is cleared, later frames go to the Director and pause also pauses
					// it.
					isLoading = false;
					Director.changeScene(new MenuScene());
				}
			}
			
		} else {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			Director.update(managedDeltaTime);
		}
    }

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		saveAllNeeded();
        if (!isLoading)
            Director.pause();
	}

	@Override
	public void resume() {
        Director.resume();
	}
	
    /**
     * Called on each pause, so AllAboutYouManager and Config state are written before the app may
     * be stopped.
     */
    private void saveAllNeeded() {
        AllAboutYouManager.save();
        Config.save();
    }

}
