/*
 * Fruit is a dynamic circular physics object whose kind, 0 to 2, picks its sprite, its fixture
 * size and offset, and its force and score multipliers. The constructor resets both factors,
 * applies the kind from the def, then connects the body. An arrow is welded on through stick, and
 * only the first call does anything. throwUp pushes the fruit upward with a random horizontal side
 * and a matching spin, all scaled by the kind's force factor.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Fruit extends Ubject {

	/**
	 * Number of fruit kinds: valid specificKind values are 0 to SIZE-1, and they index
	 * ResourceManager.fruits.
	 */
	public static final int SIZE = 3;

	/**
	 * Full width of the random sideways throw; throwUp uses half of it, so the raw horizontal
	 * value lies in [-1.5, 1.5) before scaling.
	 */
	private static final float X_THROW_SPACE = 3.0f;

	private boolean isSticked;

	private float fruitForceFactor;
	private float fruitScoreFactor;

	public Fruit(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.FRUIT_0, def, visualManager, world);

		fruitForceFactor = 1.0f;
		fruitScoreFactor = 1.0f;

		isSticked = false;

		chooseSpecificKind(this.def.specificKind);

		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int newSpecificKind) {
		// Out-of-range kinds fall back to kind 0, so ResourceManager.fruits is never indexed past SIZE.
		if (newSpecificKind < 0 || newSpecificKind >= Fruit.SIZE) {
			newSpecificKind = 0;
		}

		super.chooseSpecificKind(newSpecificKind);

		visual = ResourceManager.fruits[newSpecificKind];

		if (body == null) {
			body = world.createBody(Factory.getBodyDef(BodyType.DynamicBody,
					def.x, def.y, def.angle));
		}
		// Old fixtures are queued on LevelEditor.tobeDestroyFixture instead of being destroyed
		// here, while the new one below is added at once; a freshly created body has none.
		for (Fixture f : body.getFixtureList()) {
			LevelEditor.tobeDestroyFixture.add(f);
		}

		switch (newSpecificKind) {
		case 0:
			body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(0.8f), 0.001f, 0.5f, 0.1f));
			fruitForceFactor = 3.0f;
			fruitScoreFactor = 5.0f;
			break;
		case 1:
			body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1.3f, -0.1f, -0.4f), 0.0001f, 0.5f, 0.1f));
			fruitForceFactor = 1.0f;
			fruitScoreFactor = 2.0f;
			break;
		case 2:
			body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(2.0f), 0.0001f, 0.5f, 0.1f));
			fruitForceFactor = 2.0f;
			fruitScoreFactor = 0.5f;
			break;
		}
	}

	/**
	 * The result is truncated to int: kind 0 gives 500, kind 1 gives 200, kind 2 gives 50.
	 */
	public int getScore() {
		return (int) (100 * fruitScoreFactor);
	}

	public boolean isSticked() {
		return isSticked;
	}

	public void stick(Arrow arrow) {
		// Later hits return early, so only the first arrow gets a weld joint and the sound plays
		// once.
		if (isSticked)
			return;

		isSticked = true;

		WeldJointDef weldJointDef = Factory.getWeldJointDef(body,
				arrow.getBody(), false, new Vector2());

		// Anchor A is the fruit's centre; the arrow is joined at the point 1.8 units back along
		// its own local x axis.
		weldJointDef.localAnchorA.set(0, 0);
		weldJointDef.localAnchorB.set(-1.8f, 0);
		world.createJoint(weldJointDef);

		visualManager.moveToBehind(arrow, this);
		AudioManager.playSound(ResourceManager.fruitSound);
	}

	public void throwUp(float strength) {
		// The same sign sets the sideways push and the opposite-signed angular impulse, so a push
		// to the right comes with clockwise spin.
		int sign = Global.random.nextBoolean() ? 1 : -1;

		body.applyAngularImpulse(-sign * 0.001f * strength * fruitForceFactor, true);
		float strengthX = sign * Global.random.nextFloat() * X_THROW_SPACE / 2;

		// Example: strength 10, kind 0 (factor 3), random 0.5, sign +1 gives strengthX 0.75, so
		// the force is (0.75*0.02*10*3, 0.4*10*3) = (0.45, 12).
		body.applyForceToCenter(strengthX * 0.02f * strength * fruitForceFactor, 0.4f * strength * fruitForceFactor, true);
	}
}
