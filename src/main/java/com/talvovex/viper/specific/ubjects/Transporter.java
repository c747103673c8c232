/*
 * Links two kinematic circles, body and body2, so an arrow entering one leaves from the other.
 * body2's position and angle come from def properties, and toDef writes them back. Kind 0 keeps
 * the arrow's own angle and velocity. Any other kind aligns the arrow with the exit circle and
 * sets its speed to the entry speed times the force factor. After each transport, a cooldown
 * blocks further transports and tints both circles gray.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

import com.badlogic.gdx.utils.Array;

public class Transporter extends Ubject {

	public static final String PROPERTIES_BODY2_X = "do_not_set_other_x";
	public static final String PROPERTIES_BODY2_Y = "do_not_set_other_y";
	public static final String PROPERTIES_BODY2_ANGLE = "do_not_set_other_angle";
	public static final String PROPERTIES_INCREASE_FORCE_FACTOR = "increase_force_factor";

	/**
	 * Kinds outside 0..SIZE-1 fall back to 0, for example kind 5 becomes 0.
	 */
	public static final int SIZE = 2;

	private Color oldColor;

	private final Vector2 v2tmp = new Vector2(0, 0);
	private final Vector2 v2tmp2 = new Vector2(0, 0);

	// This is a kinematic body
	private Body body2 = null;
	/**
	 * Seconds left in the cooldown, where any non-zero value makes transport return early.
	 */
	private float sleepTime = 0;

	/**
	 * Holds the last arrow moved, so the same arrow arriving at the exit circle is not sent
	 * straight back, even after the cooldown ends.
	 */
	private Arrow currentTransportingArrow = null;

	private float cache_otherX = 0;
	private float cache_otherY = 0;
	private float cache_otherAngle = 0;
	private float cache_forceFactor = 0;

	public Transporter(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.TRANSPORTER_0, def, visualMananger, world);
		// These getters fill the cache_ fields, which must happen before chooseSpecificKind
		// creates body2 from them; otherwise body2 would start at (0, 0) with angle 0.
		this.getOtherX();
		this.getOtherY();
		this.getOtherAngle();
		this.getIncreaseForceFactor();
		this.chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		if (kind < 0 || kind >= SIZE) {
			kind = 0;
		}
		super.chooseSpecificKind(kind);
		this.visual = ResourceManager.transporters[kind];

		if (body == null)
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody,
					this.def.x, this.def.y, this.def.angle));

		// This method can run again on a kind change, so old fixtures are queued on
		// LevelEditor.tobeDestroyFixture and a fresh fixture is added.
		for (Fixture f : body.getFixtureList()) {
			LevelEditor.tobeDestroyFixture.add(f);
		}
		body.createFixture(Factory.getFixtureDef(
				Factory.getCircleShape(2.3f), 1f, 0.5f, 0f, true));

		if (body2 == null)
			body2 = world.createBody(Factory.getBodyDef(
					BodyType.KinematicBody, cache_otherX, cache_otherY,
					cache_otherAngle));

		for (Fixture f : body2.getFixtureList()) {
			LevelEditor.tobeDestroyFixture.add(f);
		}
		body2.createFixture(Factory.getFixtureDef(
				Factory.getCircleShape(2.3f), 1f, 0.5f, 0f, true));
		// Code reading body2's user data finds this Transporter, which is what lets transport see
		// body2 as a fromBody.
		body2.setUserData(this);
	}

	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();
		// body2 is nulled after destruction, so draw skips it and a second call does not destroy
		// it twice.
		if (body2 != null) {
			world.destroyBody(body2);
			body2 = null;
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (sleepTime > 0) {

			// The current batch color is kept so it can be restored after the gray cooldown tint.
			oldColor = batch.getColor();
			batch.setColor(Color.GRAY);
		}

		super.draw(batch);

		if (body2 != null)
			Helper.drawW(batch, visual, body2.getPosition(), body2.getAngle(),
					visualDeltaOrigin);

		if (sleepTime > 0) {
			batch.setColor(oldColor);
		}
	}

	public float getIncreaseForceFactor() {
		cache_forceFactor = def.properties.get(PROPERTIES_INCREASE_FORCE_FACTOR).getFloat();
		return cache_forceFactor;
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

	@Override
	public UbjectDef toDef() {
		UbjectDef retDef = super.toDef();
		// body2's current position and angle are written back into the properties the constructor
		// reads.
		retDef.properties.get(PROPERTIES_BODY2_X).set(body2.getPosition().x);
		retDef.properties.get(PROPERTIES_BODY2_Y).set(body2.getPosition().y);
		retDef.properties.get(PROPERTIES_BODY2_ANGLE).set(body2.getAngle());
		return retDef;
	}

	public void transport(Body fromBody, Arrow arrow) {
		if (sleepTime != 0 || arrow == currentTransportingArrow)
			return;
		currentTransportingArrow = arrow;

		Body toBody = body2;

		Body arrowBody = arrow.getBody();
		Body arrowBody2 = arrow.getTailBody();

		// The exit is body2 by default, or body when the arrow entered through body2.
		if (fromBody == body2) {
			toBody = body;
		}

		// The entry velocity is captured before the joints are removed and the transforms are set,
		// for speed scaling in the non-zero kind.
		v2tmp.set(arrowBody.getLinearVelocity());
		v2tmp2.set(1, 0);

		// Iterates a copy, so destroying joints does not change the list being walked, and keeps
		// only the joint to the arrow's tail body.
		for (JointEdge j : new Array<JointEdge>(arrowBody.getJointList())) {
			if (j.other != arrow.getTailBody()) {
				world.destroyJoint(j.joint);
			}
		}
		arrow.setSticked(false);

		switch (getSpecificKind()) {
		case 0:
			arrowBody.setTransform(toBody.getPosition(), arrowBody.getAngle());

			// reposition arrowBody2
			arrowBody2.setTransform(arrow.getWorldTailPosition(),
					arrowBody.getAngle());
			break;
		default:
			// change force to 0 degree
			arrowBody.setTransform(toBody.getPosition(), toBody.getAngle());

			// reposition arrow2
			arrowBody2.setTransform(arrow.getWorldTailPosition(),
					arrowBody.getAngle());

			// NOTE: Set angular zero to make arrow go in right direction
			arrowBody.setAngularVelocity(0);
			// (1, 0) is rotated to the exit angle in degrees, for example exit angle π/2, entry
			// speed 10 and factor 1.5 give velocity (0, 15).
			arrowBody.setLinearVelocity(v2tmp2
					.rotate(toBody.getAngle() * C.R2D)
					.mul(v2tmp.len() * cache_forceFactor));
			break;
		}

		sleepTime = C.TRANSPORTER_SLEEP_TIME;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Clamping to exactly 0 matters because transport checks sleepTime != 0, for example 0.01
		// minus a delta of 0.016 becomes 0 rather than -0.006, which would block transports
		// forever.
		if (sleepTime > 0) {
			sleepTime -= delta;
			if (sleepTime <= 0)
				sleepTime = 0;
		}

	}

}
