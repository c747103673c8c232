/*
 * Builds a dynamic body of three polygon fixtures from its def, mirrored when flipped, and after
 * run() is called pushes it with a force each update until its run animation passes
 * C.ANIMAL_RUN_TIME, then destroys it. The flip flag and run speed are read from def properties
 * into cache fields in the constructor. The body shape, the push and the sprite mirroring all read
 * those cache fields. State moves from NORMAL to RUN on the first run() call and to DONE once the
 * animal is destroyed.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Animal extends Ubject  {
	
	public static final String PROPERTIES_IS_FLIP = "is_flip";
	public static final String PROPERTIES_RUN_VELOCITY = "run_velocity";
	
	private final Vector2 v2tmp = new Vector2(0, 0);
	private final Vector2 v2tmp2 = new Vector2(0, 0);
	
	private RunStatus state = RunStatus.NORMAL;
	private FrameModeAnimation animation = new FrameModeAnimation(0.1f, ResourceManager.animal, 2);
	private boolean cache_flip = false;
	private float cache_runVelocity = 0;
	
	public Animal(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.ANIMAL_0, def, visualMananger, world);
		
		// Both reads must come before chooseSpecificKind, because the fixture offsets and the
		// sprite mirror read cache_flip; reading them later would build the unflipped shape.
		isFlip();
		getRunVelocity();
		
		chooseSpecificKind(this.def.specificKind);
        connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int specificKind) {
		
		if (body == null) {
	        super.chooseSpecificKind(specificKind);
	        
	        visual = animation.getCurrentFrame(false);
	        
	        // f negates the x offsets of every fixture and the last argument of the second shape,
	        // so a flipped animal's shape matches its mirrored sprite.
	        float f = cache_flip ? -1 : 1; 
	        
	        // Create our body definition
	        BodyDef bodyDef = Factory.getBodyDef(BodyType.DynamicBody, 
	        		def.x, def.y, 
	        		def.angle);
	        
	        body = world.createBody(bodyDef);
	        body.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(2.7f, 1.5f, -0.5f * f, -0.5f, 0),
	        		0.4f, 0.3f, 0.2f));
	        body.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(0.7f, 1.6f, 2.5f * f, 0.5f, 1 * f),
	        		0.4f, 0.3f, 0.2f));
	        body.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(2.2f, 0.4f, -0.5f * f, -2.5f, 0), 
	        		0.5f, 0.3f, 0.2f));
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		if (visual != null && body != null) {
			
			float visualOriginWidth = visual.getRegionWidth();
			float visualOriginHeight = visual.getRegionHeight();
			
			// The sprite is centred on the body position scaled by Global.B2R and shifted by
			// visualDeltaOrigin; the origin is moved the opposite way, so rotation and the -1
			// x-scale used when flipped both pivot on the body position.
			v2tmp.set(body.getPosition());
			
			batch.draw(visual, 
					v2tmp.x * Global.B2R - visualOriginWidth / 2 + visualDeltaOrigin.x, 
					v2tmp.y * Global.B2R - visualOriginHeight / 2 + visualDeltaOrigin.y, 
					visualOriginWidth / 2 - visualDeltaOrigin.x, 
					visualOriginHeight / 2 - visualDeltaOrigin.y, 
					visualOriginWidth,
					visualOriginHeight, 
					cache_flip ? -1 : 1,
					1, 
					body.getAngle() * C.R2D);
		}
	}
	
	public float getRunVelocity() {
		// Calling this again resets cache_runVelocity to the def value, discarding any doubling
		// done by run().
		cache_runVelocity = def.properties.get(PROPERTIES_RUN_VELOCITY).getFloat();
		return cache_runVelocity;
	}

	public boolean isFlip() {
		cache_flip = def.properties.get(PROPERTIES_IS_FLIP).getBoolean();
		return cache_flip;
	}

	public void run() {
		// The first call starts the run and plays the sound once; each later call while running
		// doubles the speed, e.g. 2, 4, 8. After DONE, calls do nothing.
		if (state == RunStatus.NORMAL) {
			state = RunStatus.RUN;
			AudioManager.playSound(ResourceManager.animalSound);
		} else if (state == RunStatus.RUN) {
			cache_runVelocity *= 2;
		}
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		// DONE has no case, so a destroyed animal is neither pushed nor animated again; in NORMAL
		// the frame is fetched but the animation is not advanced.
		switch (state) {
		case NORMAL:
			visual = animation.getCurrentFrame(true);
			break;
		case RUN:
			// The push point is local (1.5, -1.5), with x mirrored when flipped, converted to
			// world space so it follows the body's rotation.
			v2tmp.set(
					body.getWorldPoint(v2tmp2.set(cache_flip ? -1.5f : 1.5f, -1.5f)));
			// Force size is run velocity times 30, turned to the body's angle plus 10 degrees (170
			// when flipped, the way it faces); with velocity 2 that is 60 units, tilted slightly upward.
			v2tmp2.set(
					cache_runVelocity * 30, 0).rotate(body.getAngle() * C.R2D + (cache_flip ? 170 : 10));
			body.applyForce(v2tmp2, v2tmp, true);
			
			animation.advance(deltaTime);
			visual = animation.getCurrentFrame(true);
			
			if (animation.getStateTime() > C.ANIMAL_RUN_TIME) {
				destroy();
				state = RunStatus.DONE;
			}
			break;
		}
		
	}
}
