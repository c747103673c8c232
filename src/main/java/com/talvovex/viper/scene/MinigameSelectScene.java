/*
 * Shows a small panel for picking one of two minigames, opened as a child scene that closes itself
 * on back. The constructor builds one scene2d Group holding the base, the title and two buttons.
 * Each button replaces the current scene through Director with a freshly built minigame scene. The
 * whole group is tweened in and out, and render draws a red and a blue caption whose y follows the
 * group, so the captions slide with the panel.
 */
package com.talvovex.viper.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AlignImage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.Helper;

public class MinigameSelectScene extends ExtendedScene {
    /**
     * Scratch vector refilled from the group's position on each render call instead of allocating
     * one per frame; only its y is read.
     */
    private final Vector2 v2tmp = new Vector2(0, 0);
    
	private OrthographicCamera camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
    private SpriteBatch batch = Global.batch;
    private Stage stage = new Stage(Global.WIDTH, Global.HEIGHT, false);

    private Group group;
    private AlignImage base;
    private SimpleButton minigameButton;
    private SimpleButton minigame2Button;
    
	public MinigameSelectScene() {
		// Registering the stage as an input processor is what lets the buttons inside the group
		// receive touches.
		addInputProcessor(stage);
        group = new Group();
        stage.addActor(group);
        
        base    = new AlignImage(ResourceManager.smallBase, 480, 320);
        group.addActor(base);
        group.addActor(new AlignImage(ResourceManager.selectMinigameTitle, 480, 440));
        
        minigameButton = new SimpleButton(ResourceManager.minigameButton, 340, 300);
        minigameButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Each click builds a new MinigameScene, so the minigame always starts from a
                // fresh instance.
                Director.changeScene(new MinigameScene());
            }
        });
        group.addActor(minigameButton);
        
        minigame2Button = new SimpleButton(ResourceManager.minigame2Button, 620, 300);
        minigame2Button.setOnClick(new Runnable() {
            @Override
            public void run() {
                Director.changeScene(new Minigame2Scene());
            }
        });
        group.addActor(minigame2Button);
	}
	
	@Override
	public void dispose() {
        stage.dispose();
		super.dispose();
	}
	
	@Override
	public void show() {
		Global.platformSpecific.hideAds();
		
        // Play music
        AudioManager.setMusic(ResourceManager.menuMusic);
	}
	
	@Override
	public boolean back() {
        // Back closes this child scene and returns true to mark the key as handled.
        Director.closeChildScene();
		return true;
	}
	
	@Override
	public float transitionIn(TweenManager tweenManager) {
		float d = 400f; 
		// Tween.from starts the group at the target values (0, 700) and animates it back to its
		// current placement; d is returned so the caller knows how long the entrance runs.
		Tween.from(group, 1, d).target(0, 700).start(tweenManager);
		return d;
	}

	@Override
	public float transitionOut(TweenManager tweenManager) {
		float d = 300f;
		// Exit moves toward the same (0, 700) target, but over 300 instead of 400.
		Tween.to(group, 1, d).target(0, 700).start(tweenManager);
		return d;
	}

	@Override
	public void update(float delta) {
	    stage.act(delta);
	}

	@Override
	public void render() {
		camera.update();
        batch.setProjectionMatrix(camera.combined); 
        
        stage.draw();
        
        batch.begin();
        v2tmp.set(group.getX(), group.getY());
        // Captions are drawn after stage.draw so they land on top of the panel, and their y is the
        // group's y minus 80, so they travel with it during transitions.
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Fruit Shoot", Helper.TextAlign.CENTER, Color.RED, -130, v2tmp.y - 80, 0.8f, 0.8f);
        Helper.drawTextR(batch, ResourceManager.fontWhiteNoStroke30, "Archery", Helper.TextAlign.CENTER, Color.BLUE, 130, v2tmp.y - 80, 0.8f, 0.8f);
        batch.end();
	}
}
