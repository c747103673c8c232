/*
 * Builds a seesaw-like balance: a small kinematic base and, one unit above it, a dynamic beam made
 * of mirrored edge segments plus two weighted boxes, pinned to the base by a limited revolute
 * joint. Rotation and density factors from the def's properties are cached in the constructor and
 * shape the joint limits and the box density. The beam is a second body owned here, so draw
 * renders it and destroyBodyDANGEROUS removes it along with the base.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Balance extends Ubject {
	
	public static final String PROPERTIES_ROTATE_FACTOR = "rotate_factor";
	public static final String PROPERTIES_DENSITY_FACTOR = "density_factor";
	
	private Body balance = null;
	
	private float cache_rotateFactor = 1;
	private float cache_densityFactor = 1;
	
	public Balance(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.BALANCE_0, def, visualMananger, world);
		
		// The factors are read before chooseSpecificKind because the box density and the joint
		// limits are computed from them.
		getRotateFactor();
		getDensityFactor();
		
		chooseSpecificKind(this.def.specificKind);
        connectWithBody();
	}
	
	@Override
	public void chooseSpecificKind(int specificKind) {
		if (body == null) {
	        super.chooseSpecificKind(specificKind);
	        
	        visual = ResourceManager.balanceBase;
	        
	        // Create our body definition
	        BodyDef bodyDef = Factory.getBodyDef(BodyType.KinematicBody, 
	        		def.x, def.y, 
	        		def.angle);
	        body = world.createBody(bodyDef);
	        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(1.0f, 1.0f), 
	        		0.4f, 0.3f, 0.2f));
	        
	        BodyDef balanceDef = Factory.getBodyDef(BodyType.DynamicBody, 
	        		def.x, def.y + 1.0f, 
	        		def.angle);
	        balance = world.createBody(balanceDef);
	        
	        EdgeShape edgeShape = new EdgeShape();
	        Vector2[] vectors = new Vector2[] {
	        		new Vector2(0.9f, 1.35f),
	        		new Vector2(2.0f, 0.1f),
	        		new Vector2(7.0f, 0.1f),
	        		new Vector2(8.0f, 1.35f),
	        };
	        // The four points give three segments per side. The right copy is shifted by +1 in x
	        // and the left copy is its mirror, e.g. (1.9, 1.35)-(3.0, 0.1) and (-1.9, 1.35)-(-3.0,
	        // 0.1), for six edge fixtures in all.
	        for (int i = 0; i < vectors.length - 1; i ++) {
	        	edgeShape.set(vectors[i].x + 1, vectors[i].y, vectors[i+1].x + 1, vectors[i+1].y);
	        	balance.createFixture(Factory.getFixtureDef(edgeShape, 0.2f, 0.9f, 0.1f));
	        	edgeShape.set(-vectors[i].x - 1, vectors[i].y, -vectors[i+1].x - 1, vectors[i+1].y);
	        	balance.createFixture(Factory.getFixtureDef(edgeShape, 0.2f, 0.9f, 0.1f));
	        }
	        // Each fixture takes the shape's vertices when it is created, so one EdgeShape serves
	        // all six and is disposed afterwards.
	        edgeShape.dispose();
	        
	        // The two boxes at x = ±5.5 carry density 5 × cache_densityFactor, so that factor sets
	        // how heavy the beam's ends are.
	        balance.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(0.2f, 0.2f, 5.5f, 0, 0), 5 * cache_densityFactor, 0.6f, 0.1f, true));
	        balance.createFixture(Factory.getFixtureDef(
	        		Factory.getPolygonShape(0.2f, 0.2f, -5.5f, 0, 0), 5 * cache_densityFactor, 0.6f, 0.1f, true));
	        
	        balance.setUserData(this);
	        
	        RevoluteJointDef revoluteJointDef = Factory.getRevoluteJointDef(body, balance, false, body.getPosition());
	        revoluteJointDef.enableLimit = true;
	        revoluteJointDef.referenceAngle = 0;
	        // The swing is limited to ±0.785 rad (about 45 degrees) times cache_rotateFactor; a
	        // factor of 2 allows about ±90 degrees.
	        revoluteJointDef.lowerAngle = -0.785f * cache_rotateFactor;
	        revoluteJointDef.upperAngle = 0.785f * cache_rotateFactor;
	        world.createJoint(revoluteJointDef);
		}
	}
	
	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();
		if (balance != null) {
			world.destroyBody(balance);
			balance = null;
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		// The beam is drawn before super.draw, so the base sprite lands on top of it.
		if (balance != null) {
			Vector2 position = balance.getPosition();
			Helper.drawW(batch, ResourceManager.balance, position, balance.getAngle());
		}
		super.draw(batch);
	}
	
	public float getDensityFactor() {
		cache_densityFactor = def.properties.get(PROPERTIES_DENSITY_FACTOR).getFloat();
		return cache_densityFactor;
	}
	
	public float getRotateFactor() {
		cache_rotateFactor = def.properties.get(PROPERTIES_ROTATE_FACTOR).getFloat();
		return cache_rotateFactor;
	}
}
