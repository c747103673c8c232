/*
 * Builds a gate made of a lever and a two-leaf door. A kinematic base carries a dynamic bar on a
 * revolute joint limited to about ±45 degrees. Two kinematic posts each carry a dynamic leaf
 * hinged at zero-width limits. Each update compares the bar's angle with the base's: when the bar
 * swings to the negative side, the hinge limits widen so the leaves can swing open in opposite
 * directions; when it swings back to the positive side, they are locked shut again, with a sound
 * on each change. The constructor must fill the cache_* fields from the def before
 * chooseSpecificKind reads them to place the bodies.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Trigger extends Ubject {
	/**
	 * Bar joint limits in radians relative to the base, about ±45 degrees; a positive bar angle
	 * counts as closed.
	 */
	private static final float TRIGGER_BAR_CLOSE_ANGLE = 0.785f;
	private static final float TRIGGER_BAR_OPEN_ANGLE = -0.785f;
	/**
	 * Widest leaf swing in radians, 2.5 times the bar limit, about 112 degrees.
	 */
	private static final float DOOR_OPEN_ANGLE = 1.9625001f;

	/**
	 * Scratch vectors shared by chooseSpecificKind and draw; their values do not survive between
	 * calls.
	 */
	private final Vector2 v2tmp = new Vector2(0, 0);
	private final Vector2 v2tmp2 = new Vector2(0, 0);

	private Body bar = null;
	private Body staticLeft = null;
	private Body staticRight = null;
	private Body dynamicLeft = null;
	private Body dynamicRight = null;

	private RevoluteJoint leftJoint = null;
	private RevoluteJoint rightJoint = null;
	/**
	 * Tracks which set of hinge limits is active, so update only changes the limits and plays a
	 * sound when the bar crosses sides.
	 */
	private boolean isClosed;

	public Trigger(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.TRIGGER_0, def, visualManager, world);
		// These getters store their results in the cache_* fields that chooseSpecificKind reads
		// below, so they must run first.
		getOtherX();
		getOtherY();
		getOtherAngle();
		getDoorLength();
		isDoorInitClose();
		// The leaves are built shut, so this starts closed; update() opens them at once when the
		// bar starts on the open side, and after that reacts only when that side changes.
		isClosed = true;

		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		// The null check means the bodies and joints are built once; later calls leave both the
		// physics and the kind unchanged.
		if (body == null) {
			super.chooseSpecificKind(kind);
			visual = ResourceManager.triggerBase;
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, def.angle));
			body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1.8f, 0f, -0.6f),
					1.0f, 0.5f, 0.0f, (short) -5));

			// The bar starts at the base angle plus 0.785 when door_init_close is true, or minus
			// 0.785 otherwise, so the sign of the angle difference in update matches the initial
			// setting.
			bar = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle
					+ (cache_doorInitClose == true ? TRIGGER_BAR_CLOSE_ANGLE : TRIGGER_BAR_OPEN_ANGLE)));
			bar.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.5f, 2.7f, 0f, 3.0f, 0f),
					0.07f, 0.2f, 0.0f, (short) -5));
			bar.setUserData(this);

			// The hinge sits at the base's origin, and the limits keep the bar between the open
			// and closed angles relative to the base.
			RevoluteJointDef rjd = Factory.getRevoluteJointDef(body, bar, false, body.getPosition());
			rjd.enableLimit = true;
			rjd.referenceAngle = 0;
			rjd.lowerAngle = TRIGGER_BAR_OPEN_ANGLE;
			rjd.upperAngle = TRIGGER_BAR_CLOSE_ANGLE;
			world.createJoint(rjd);

			////////////////////////////////////////////
			// left
			staticLeft = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, cache_otherX, cache_otherY,
					cache_otherAngle));
			staticLeft.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(1.7f, 0.8f, 0f, 0.3f, 0f)
					, 0.5f, 0.5f, 0.1f, (short) -5));
			staticLeft.setUserData(this);

			// The left leaf's center is placed 4.5 units along the left post's local x axis, so it
			// follows cache_otherAngle.
			v2tmp.set(staticLeft.getWorldPoint(v2tmp2.set(4.5f, 0)));
			dynamicLeft = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, v2tmp.x, v2tmp.y, cache_otherAngle));
			dynamicLeft.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(3.1f, 0.4f, 0
					, 0.2f, 0f),
					0.5f, 0.5f, 0.1f, (short) -5));
			dynamicLeft.setUserData(this);
			RevoluteJointDef rjdLeft = Factory.getRevoluteJointDef(staticLeft, dynamicLeft, true, v2tmp.set(0, 0));
			rjdLeft.localAnchorA.set(1.7f, -0.4f);
			rjdLeft.localAnchorB.set(-3.1f, -0.4f);
			rjdLeft.enableLimit = true;
			rjdLeft.referenceAngle = 0;
			// Lower and upper limits of 0 lock the leaf in line with its post until update widens
			// them.
			rjdLeft.lowerAngle = 0;
			rjdLeft.upperAngle = 0;
			leftJoint = (RevoluteJoint) world.createJoint(rjdLeft);

			////////////////////////////////////////////
			// right
			v2tmp.set(staticLeft.getWorldPoint(v2tmp2.set(cache_doorLength, 0)));
			staticRight = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, v2tmp.x, v2tmp.y,
					cache_otherAngle));
			staticRight.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(1.7f, 0.8f, 0f, 0.3f, 0f)
					, 0.5f, 0.5f, 0.1f, (short) -5));
			staticRight.setUserData(this);

			// Mirror of the left side: the leaf is placed 4.5 units toward the left post, and its
			// anchors are negated.
			v2tmp.set(staticRight.getWorldPoint(v2tmp2.set(-4.5f, 0)));
			dynamicRight = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, v2tmp.x, v2tmp.y, cache_otherAngle));
			dynamicRight.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(3.1f, 0.4f, 0
					, 0.2f, 0f),
					0.5f, 0.5f, 0.1f, (short) -5));
			dynamicRight.setUserData(this);
			RevoluteJointDef rjdRight = Factory.getRevoluteJointDef(staticRight, dynamicRight, true, v2tmp.set(0, 0));
			rjdRight.localAnchorA.set(-1.7f, -0.4f);
			rjdRight.localAnchorB.set(3.1f, -0.4f);
			rjdRight.enableLimit = true;
			rjdRight.referenceAngle = 0;
			rjdRight.lowerAngle = 0;
			rjdRight.upperAngle = 0;
			rightJoint = (RevoluteJoint) world.createJoint(rjdRight);
		}
	}

	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();
		// bar doubles as the "built" flag, so a second call skips this block.
		if (bar != null) {
			world.destroyBody(bar);
			// The leaf joints are destroyed before their bodies, because Box2D deletes a body's
			// joints along with the body, which would leave these fields referring to deleted
			// joints.
			world.destroyJoint(leftJoint);
			leftJoint = null;
			world.destroyJoint(rightJoint);
			rightJoint = null;
			world.destroyBody(staticLeft);
			world.destroyBody(staticRight);
			world.destroyBody(dynamicLeft);
			world.destroyBody(dynamicRight);

			bar = null;
			staticLeft = null;
			staticRight = null;
			dynamicLeft = null;
			dynamicRight = null;
		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		if (bar != null) {
			Helper.drawW(spriteBatch, ResourceManager.triggerBar, bar.getPosition(), 
					bar.getAngle(),
					v2tmp.set(0, 40f));
			Helper.drawW(spriteBatch, ResourceManager.triggerDoorDynamicLeft, dynamicLeft.getPosition(), dynamicLeft.getAngle());
			Helper.drawW(spriteBatch, ResourceManager.triggerDoorStaticLeft, staticLeft.getPosition(), staticLeft.getAngle());
			Helper.drawW(spriteBatch, ResourceManager.triggerDoorDynamicRight, dynamicRight.getPosition(), dynamicRight.getAngle());
			Helper.drawW(spriteBatch, ResourceManager.triggerDoorStaticRight, staticRight.getPosition(), staticRight.getAngle());
		}
		// The base is drawn last, so it appears over the bar and door parts.
		super.draw(spriteBatch);
	}

	public static final String PROPERTIES_DOOR_LENGTH = "door_length";
	/**
	 * Keys for the left post's pose; toDef writes them from the live body.
	 */
	public static final String PROPERTIES_BODY2_X = "do_not_set_other_x";
	public static final String PROPERTIES_BODY2_Y = "do_not_set_other_y";
	public static final String PROPERTIES_BODY2_ANGLE = "do_not_set_other_angle";
	public static final String PROPERTIES_DOOR_INIT_CLOSE = "door_init_close";

	private float cache_otherX = 0;
	private float cache_otherY = 0;
	private float cache_otherAngle = 0;
	private float cache_doorLength = 0.0f;
	private boolean cache_doorInitClose = true;

	public float getDoorLength() {
		// Each getter re-reads the def's property and refreshes the cached copy.
		cache_doorLength = def.properties.get(PROPERTIES_DOOR_LENGTH).getFloat();
		return cache_doorLength;
	}

	public float getOtherAngle() {
		cache_otherAngle = def.properties.get(PROPERTIES_BODY2_ANGLE).getFloat();
		return cache_otherAngle;
	}

	public float getOtherX() {
		cache_otherX = def.properties.get(PROPERTIES_BODY2_X).getFloat();
		return cache_otherX;
	}

	public float getOtherY() {
		cache_otherY = def.properties.get(PROPERTIES_BODY2_Y).getFloat();
		return cache_otherY;
	}

	public boolean isDoorInitClose() {
		cache_doorInitClose = def.properties.get(PROPERTIES_DOOR_INIT_CLOSE).getBoolean();
		return cache_doorInitClose;
	}

	@Override
	public UbjectDef toDef() {
		UbjectDef ret = super.toDef();
		// Only the left post's live pose is saved; on reload, the right post is rebuilt from it
		// and door_length.
		ret.properties.get(PROPERTIES_BODY2_X).set(staticLeft.getPosition().x);
		ret.properties.get(PROPERTIES_BODY2_Y).set(staticLeft.getPosition().y);
		ret.properties.get(PROPERTIES_BODY2_ANGLE).set(staticLeft.getAngle());
		return ret;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Example: with the base at angle 0, a bar at +0.785 gives diff > 0 and the door stays
		// shut; pushing the bar past the base's angle to a negative diff opens the hinges to
		// -1.9625..0 on the left and 0..1.9625 on the right. A diff of exactly 0 changes nothing.
		float diff = bar.getAngle() - body.getAngle();
		if (diff > 0 && isClosed == false) {
			isClosed = true;
			leftJoint.setLimits(0, 0);
			rightJoint.setLimits(0, 0);
			AudioManager.playSound(ResourceManager.doorCloseSound);
		} else if (diff < 0 && isClosed == true) {
			isClosed = false;
			leftJoint.setLimits(-DOOR_OPEN_ANGLE, 0);
			rightJoint.setLimits(0, DOOR_OPEN_ANGLE);
			AudioManager.playSound(ResourceManager.doorOpenSound);
		}
	}
}
