/*
 * A kinematic pickup with a radius-2 circle fixture in C.ITEMS_GROUP_INDEX that shows its
 * num_arrows count from the def in green text above itself and maps its kind to a fire or light
 * arrow special. vanish() starts removal: it saves the pose, drops the body but keeps the sprite,
 * plays the kind's sound and starts a countdown. draw then fades and enlarges the saved sprite,
 * and update destroys it when the countdown ends.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Arrow.ArrowSpecial;

public class ArrowSpecialMaker extends Ubject {
	
	public static final int SIZE = 2;
	public static final String PROPERTIES_NUMBER_ARROWS = "num_arrows";
	
	private float fadeOutTimeLeft = 0;
	private Vector2 fadeOutPosition = new Vector2(0, 0);
	private float fadeOutAngle = 0;

	private int cache_numArrows = 0;
	
	public ArrowSpecialMaker(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.FIRE_MAKER_0, def, visualMananger, world);
		
		getNumArrows();
		
		chooseSpecificKind(this.def.specificKind);
        connectWithBody();
	}
	
	@Override
	public void chooseSpecificKind(int specificKind) {
		// Out-of-range kinds fall back to 0, so 5 or -1 becomes 0, and the image array and
		// getArrowSpecial receive a valid index.
		if (specificKind < 0 || specificKind >= ArrowSpecialMaker.SIZE) {
			specificKind = 0;
		}
		super.chooseSpecificKind(specificKind);
		visual = ResourceManager.arrowSpecialMakers[specificKind];
		
		if (body == null) {
	        // Create our body definition
	        BodyDef bodyDef = Factory.getBodyDef(BodyType.KinematicBody, 
	        		def.x, def.y, 
	        		def.angle);
	        
	        body = world.createBody(bodyDef);
	        
	        body.createFixture(Factory.getFixtureDef(
	        		Factory.getCircleShape(2f), 1, 0.5f, 0,
                    true,
    				C.ITEMS_GROUP_INDEX));
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// Normal drawing needs no fade in progress and a live body; otherwise the fade branch
		// draws from the pose saved by vanish.
		if (fadeOutTimeLeft == 0 && body != null) {
			super.draw(batch);
			
			Vector2 position = body.getPosition();
			
			Helper.drawTextW(batch, ResourceManager.fontWhite30, 
					String.valueOf(cache_numArrows), 
					Helper.TextAlign.CENTER, Color.GREEN, 
					position.x, position.y + 4, 
					0.8f, 0.8f);
		} else {
			// interpolation rises from 0 to 1 as the fade runs. Halfway through, alpha is 0.5 and
			// scale is 1 + 0.5 × C.UBJECT_FADE_OUT_SCALE_UP; with fadeOutTimeLeft at 0 it is 1,
			// fully transparent.
			float interpolation = 1 - (fadeOutTimeLeft / C.UBJECT_FADE_OUT_DURATION);
			
			Color oldColor = batch.getColor();
			batch.setColor(1, 1, 1, 1 - interpolation);
			Helper.drawW(batch, visual, fadeOutPosition, fadeOutAngle, 
					1 + interpolation * C.UBJECT_FADE_OUT_SCALE_UP, 1 + interpolation * C.UBJECT_FADE_OUT_SCALE_UP);
			batch.setColor(oldColor);
		}
	}
	
	public ArrowSpecial getArrowSpecial() {
		switch (getSpecificKind()) {
		case 0: return ArrowSpecial.FIRE;
		case 1: return ArrowSpecial.LIGHT;
		default: return ArrowSpecial.FIRE;
		}
	}
	
	public int getNumArrows() {
		cache_numArrows = def.properties.get(PROPERTIES_NUMBER_ARROWS).getInt();
		return cache_numArrows;
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if (fadeOutTimeLeft > 0) {
			// Clamping to 0 stops the countdown, so destroy runs only once.
			fadeOutTimeLeft -= deltaTime;
			if (fadeOutTimeLeft <= 0) {
				fadeOutTimeLeft = 0;
				
				destroy();
			}
		}
	}
	
	public void vanish() {
		fadeOutTimeLeft = C.UBJECT_FADE_OUT_DURATION;
		
		// Position and angle are saved before destroyKeepVisual, because draw still needs them
		// after the body is gone.
		fadeOutPosition.set(body.getPosition());
		fadeOutAngle = body.getAngle();
		
		destroyKeepVisual();

		switch (getArrowSpecial()) {
		case FIRE:
			AudioManager.playSound(ResourceManager.arrowSpecialFireSound);
			break;
		case LIGHT:
			AudioManager.playSound(ResourceManager.arrowSpecialLightSound);
			break;
		}
	}
}
