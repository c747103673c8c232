/*
 * A door swings on a kinematic pivot. A circle body at the def's position carries the pivot art,
 * and a dynamic plank body, placed from stored properties, hangs from it by a revolute joint with
 * angle limits. The constructor reads the door pose and angle factor into caches before building
 * the bodies, because chooseSpecificKind uses them. toDef writes the plank's current pose back
 * into those properties, and destroyBodyDANGEROUS removes the plank after the pivot.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Door extends Ubject {

	public static final String PROPERTIES_DOOR_X = "do_not_set_door_x";
	public static final String PROPERTIES_DOOR_Y = "do_not_set_door_y";
	public static final String PROPERTIES_DOOR_ANGLE = "do_not_set_door_angle";
	public static final String PROPERTIES_ANGLE_FACTOR = "angle_factor";
	public static final String PROPERTIES_DENSITY_FACTOR = "density_factor";

	/**
	 * The swinging plank, with this Door as its user data; it becomes null after
	 * destroyBodyDANGEROUS.
	 */
	private Body door;

	private float cache_doorX = 0;
	private float cache_doorY = 0;
	private float cache_doorAngle = 0;
	private float cache_angleFactor = 0;

	public Door(UbjectDef def, VisualMananger visualManager, World world) {

		super(UbjectType.DOOR_0, def, visualManager, world);

		// These reads must come before chooseSpecificKind, which builds the plank and joint from
		// the cached values.
		getDoorX();
		getDoorY();
		getDoorAngle();
		getAngleFactor();

		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {

		// The bodies are built only once, so later kind changes do nothing.
		if (body != null) {
			return;
		}

		super.chooseSpecificKind(kind);
		this.visual = ResourceManager.doorPivot;

		this.body = world.createBody(Factory.getBodyDef(
				BodyDef.BodyType.KinematicBody, def.x, def.y, def.angle));
		{
			body.createFixture(Factory.getFixtureDef(
					Factory.getCircleShape(1.0f), 0.7f, 0.3f, 0.1f));
		}
		{

			door = world.createBody(Factory.getBodyDef(
					BodyDef.BodyType.DynamicBody, cache_doorX, cache_doorY,
					cache_doorAngle));
			{
				// The plank's density is 0.4 times density_factor, so a factor of 2 gives 0.8.
				door.createFixture(Factory.getFixtureDef(
						Factory.getPolygonShape(7.7f, 1.0f), 0.4f
								* def.properties
										.get(PROPERTIES_DENSITY_FACTOR)
										.getFloat(), 0.3f, 0.2f));
			}
			door.setUserData(this);
		}
		{
			RevoluteJointDef jointDef = Factory.getRevoluteJointDef(body, door,
					false, body.getPosition());
			// The limits scale with angle_factor: a factor of 2 allows -1.57 to 1.57 radians, and
			// 0 pins the plank at its starting relative angle.
			jointDef.enableLimit = true;
			jointDef.lowerAngle = -0.785f * cache_angleFactor;
			jointDef.upperAngle = 0.785f * cache_angleFactor;
			world.createJoint(jointDef);
		}
	}

	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();
		if (door != null) {
			// Box2D destroys the joints attached to a body along with it, so the revolute joint
			// goes when the first of the two bodies is destroyed.
			world.destroyBody(door);
			door = null;
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (door != null) {
			// The plank is drawn before super.draw, so whatever the base draws lands on top of it.
			Helper.drawW(batch, ResourceManager.door, door.getPosition(),
					door.getAngle());
		}
		super.draw(batch);
	}

	public float getAngleFactor() {
		// Each getter re-reads its property and refreshes the matching cache field.
		cache_angleFactor = def.properties.get(PROPERTIES_ANGLE_FACTOR)
				.getFloat();
		return cache_angleFactor;
	}

	public float getDoorAngle() {
		cache_doorAngle = def.properties.get(PROPERTIES_DOOR_ANGLE).getFloat();
		return cache_doorAngle;
	}

	public float getDoorX() {
		cache_doorX = def.properties.get(PROPERTIES_DOOR_X).getFloat();
		return cache_doorX;
	}

	public float getDoorY() {
		cache_doorY = def.properties.get(PROPERTIES_DOOR_Y).getFloat();
		return cache_doorY;
	}

	@Override
	public UbjectDef toDef() {
		UbjectDef cDef = super.toDef();
		// Storing the live pose makes a rebuilt door start where the plank is now, not where it
		// first started.
		cDef.properties.get(PROPERTIES_DOOR_X).set(door.getPosition().x);
		cDef.properties.get(PROPERTIES_DOOR_Y).set(door.getPosition().y);
		cDef.properties.get(PROPERTIES_DOOR_ANGLE).set(door.getAngle());
		return cDef;
	}

}
