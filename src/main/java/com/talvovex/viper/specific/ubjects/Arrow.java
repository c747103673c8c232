/*
 * Models a fired arrow as a bullet-flagged dynamic body with a small tail body pinned to its rear
 * by a revolute joint, all fixtures in C.ARROW_GROUP_INDEX. Other code drives it through setters:
 * setSticked and animationStick give the stick sound and the one-shot stick animation, addCarry
 * bumps a counter, delayDestroy schedules removal, and setArrowSpecial swaps in a fire or light
 * point light, which needs setLightRayHandler called first. update advances the animations and the
 * destroy timer. destroyBodyDANGEROUS frees the tail body and the light along with the main body.
 */
package com.talvovex.viper.specific.ubjects;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Arrow extends Ubject {
	
	public enum ArrowSpecial {
		NONE,
		FIRE,
		ICE,
		LIGHT
	}
	
	private final Vector2 v2tmp = new Vector2(0, 0);
	
    private FrameModeAnimation animation = new FrameModeAnimation(0.06f, ResourceManager.arrow, 0);
    private boolean sticked = false;
    private boolean needAnimationStick = false;
    private int numCarry = 0;
    private float delayDestroyTime = 0;
    
    private ArrowSpecial special = ArrowSpecial.NONE;
    private FrameModeAnimation specialAnimation = new FrameModeAnimation(0.1f, ResourceManager.arrowSpecialFire, 2);
    
    private RayHandler lightRayHandler = null;
    private PointLight pointLight = null;
    
    private float tmp_x, tmp_y, tmp_angle;
    
    public Joint cuttedMainJoint;
    public Body tailBody;
    
	public Arrow(VisualMananger visualMananger, World world, float x, float y, float angle) {
		super(UbjectType.ARROW_0, null, visualMananger, world);
        
		// These are stored before chooseSpecificKind because super received a null def, so the
		// body pose comes from these fields instead.
		tmp_x = x;
		tmp_y = y;
		tmp_angle = angle;

		chooseSpecificKind(0);
        connectWithBody();
	}
	
	public int addCarry() {
		return ++ numCarry;
	}
	
	public void animationStick() {
		needAnimationStick = true;
	}
	
	@Override
	public void chooseSpecificKind(int specificKind) {
		if (body == null) {
	        super.chooseSpecificKind(specificKind);
	        
	        visual = animation.getCurrentFrame(false);
	        
	        visualDeltaOrigin.set(-20, 0);
	        
	        BodyDef bodyDef = Factory.getBodyDef(BodyType.DynamicBody, 
	        		tmp_x, tmp_y, 
	        		tmp_angle);
	        
	        body = world.createBody(bodyDef);
	        body.setBullet(true);
	        
	        float density = 0.5f;
	        float friction = 0.8f;
	        float restitution = 0.1f;
	        
	        // The outline runs from the tail at local x = -1 to the head at x = 0.8, the same
	        // points that getWorldTailPosition and getWorldHeadPosition convert.
	        body.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(new Vector2[] {
	        				new Vector2(0.5f, 0.1f), 
	        				new Vector2(-1f, 0f), 
	        				new Vector2(0.5f, -0.1f), 
	        				new Vector2(0.8f, 0f)}),
	        		density, friction, restitution, C.ARROW_GROUP_INDEX));
	        
	        body.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(1, 0.1f, 
	        				-1.5f, 0f, 0), 
	        		0, 0f, 0f, 
	        		true, C.ARROW_GROUP_INDEX));
	        
	        // The tail body is placed on the arrow's tail point and pinned there by the revolute
	        // joint below; its damping of 10 makes it lag, and its gravity scale of -5 pulls it
	        // upward.
	        tailBody = world.createBody(Factory.getBodyDef(
	        		BodyType.DynamicBody, 
	        		body.getWorldPoint(v2tmp.set(-1f, 0f)), 0));
	        tailBody.createFixture(Factory.getFixtureDef(
	        		Factory.getCircleShape(0.1f), 
	        		0.1f, 0f, 0f, 
	        		true, C.ARROW_GROUP_INDEX));
	        tailBody.setLinearDamping(10f);
	        tailBody.setGravityScale(-5f);
	        // The user data lets code that is handed the tail body get back to this Arrow.
	        tailBody.setUserData(this);
	        
	        world.createJoint(
	        		Factory.getRevoluteJointDef(
	        				body, tailBody, 
	        				false, tailBody.getPosition()));
		}
	}
	
	public void delayDestroy(float delayDestroyTime) {
		this.delayDestroyTime = delayDestroyTime;
	}
	
	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();
		// The tail body and the light belong to this arrow, so they are released with the main
		// body; both are nulled, so a second call skips them.
		if (tailBody != null) {
			world.destroyBody(tailBody);
			tailBody = null;
		}
		if (pointLight != null) {
			pointLight.remove();
			pointLight = null;
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		super.draw(batch);
		
		if (special == ArrowSpecial.FIRE) {
			// Arguments are evaluated left to right, so the flame's world point is computed before
			// v2tmp is reused as the (10, 0) offset.
			Helper.drawW(batch, specialAnimation.getCurrentFrame(true), 
					body.getWorldPoint(v2tmp.set(0.2f,0)), 
					1.57f, v2tmp.set(10, 0));
		} else if (special == ArrowSpecial.LIGHT) {
			
		}
	}
	
	public ArrowSpecial getArrowSpecial() {
		return special;
	}
	
	public RayHandler getLightRayHandler() {
		return lightRayHandler;
	}
	
	public int getNumCarry() {
		return numCarry;
	}
	
	public Body getTailBody() {
		return tailBody;
	}
	
	public Vector2 getWorldHeadPosition() {
		return body.getWorldPoint(v2tmp.set(0.8f, 0f));
	}
	
	public Vector2 getWorldTailPosition() {
		return body.getWorldPoint(v2tmp.set(-1f, 0f));
	}
	
	public boolean isSticked() {
		return sticked;
	}
	
	public void setArrowSpecial(ArrowSpecial special) {
		this.special = special;
		
		// Both light branches need a handler from setLightRayHandler. Without one, LIGHT and FIRE
		// fall through to the last branch, which removes any existing light, while special still
		// changes.
		if (this.special == ArrowSpecial.LIGHT && lightRayHandler != null) {
			if (pointLight != null) {
				pointLight.remove();
			}
			
			// The ray count scales with the graphics quality factor, unlike the FIRE light, which
			// uses C.RAYS_PER_LIGHT directly.
			pointLight = new PointLight(lightRayHandler, 
					Helper.getLightRaysFactorBaseOnGraphicsQualityIndex(Config.getGraphicsQualityIndex()) * C.RAYS_PER_LIGHT);
			pointLight.attachToBody(body, 0f, 0f);
			pointLight.setColor(0.5f, 0.5f, 0.5f, 0.2f);

			Filter filter = new Filter();
			filter.groupIndex = C.ARROW_GROUP_INDEX;
			pointLight.setContactFilter(filter);
			
			pointLight.setDistance(C.ARROW_LIGHT_DISTANCE);
			pointLight.setSoft(true);
		} else if (this.special == ArrowSpecial.FIRE && lightRayHandler != null) {
			if (pointLight != null) {
				pointLight.remove();
			}
			
			pointLight = new PointLight(lightRayHandler, C.RAYS_PER_LIGHT);
			pointLight.attachToBody(body, 0f, 0f);
			pointLight.setColor(1f, 0f, 0f, 0.4f);

			Filter filter = new Filter();
			filter.groupIndex = C.ARROW_GROUP_INDEX;
			pointLight.setContactFilter(filter);
			
			pointLight.setDistance(C.ARROW_FIRE_LIGHT_DISTANCE);
			pointLight.setSoft(true);
		} else if (pointLight != null) {
			pointLight.remove();
			pointLight = null;
		}
	}
	
	public void setLightRayHandler(RayHandler rayHandler) {
		this.lightRayHandler = rayHandler;
	}
	
	public void setSticked(boolean sticky) {
		// The stick sound plays only on the change from unstuck to stuck, so repeated
		// setSticked(true) calls stay silent.
		if (sticky && !sticked) {
			sticked = true;
			AudioManager.playSound(ResourceManager.arrowStickSound);
		} else if (!sticky) {
			sticked = false;
		}
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if (special != ArrowSpecial.NONE) {
			specialAnimation.advance(deltaTime);
		}
		
		// The stick animation plays once and only while stuck; when it ends or the arrow comes
		// loose, the request clears and the sprite returns to frame 0.
		if (needAnimationStick && sticked && !animation.isFinished()) {
			animation.advance(deltaTime);
			visual = animation.getCurrentFrame(false);
		} else if (needAnimationStick) {
			needAnimationStick = false;
			visual = animation.getKeyFrame(0);
		}
		
		// A delay of 0 means no timed destroy; destroy runs once, on the frame the time reaches
		// zero or below.
		if (body != null && delayDestroyTime > 0) {
			delayDestroyTime -= deltaTime;
			if (delayDestroyTime <= 0) {
				destroy();
			}
		}
	}
}
