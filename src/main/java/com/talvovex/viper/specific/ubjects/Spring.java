/*
 * Simulates a spring pad made of a base body and a dynamic top plate. They are joined by a
 * prismatic joint along the base's local up axis, and update retunes the joint's motor every
 * frame. The constructor caches is_static and bounce_factor before chooseSpecificKind, which needs
 * the static flag to pick the base type. update also derives springRatio, which draw uses to
 * stretch the coil texture, and plays a bounce sound when the plate rises past a threshold.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Spring extends Ubject {

	public static final String PROPERTIES_IS_STATIC = "is_static";
	public static final String PROPERTIES_BOUNCE_FACTOR = "bounce_factor";

	/**
	 * The top plate is created this far along the base's local up axis, which becomes the joint's
	 * zero translation.
	 */
	private static final float BASE_TOP_DISTANCE = 3.8f;

	/**
	 * The joint limits let the top move 0.5 above its starting point and 3 below it.
	 */
	private static final float UPPER_TRANSLATION = 0.5f;
	private static final float LOWER_TRANSLATION = 3;

	private final Vector2 v2tmp = new Vector2(0,0);
	private final Vector2 v2tmp2 = new Vector2(0,0);

	private PrismaticJoint prismasticJoint;
	private Body top;

	private float translation = 0f;
	private float oldTranslation = 0f;

	private boolean isMovingUp = false;

	private float springRatio = 1f;

	private boolean cache_static = true;
	private float cache_bounceFactor = 1f;

	public Spring(UbjectDef def, VisualMananger vm, World world) {
		super(UbjectType.SPRING_0, def, vm, world);
		isStatic();
		getBounceFactor();
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void destroyBodyDANGEROUS() {
		// Returns early once any part is gone, so repeated calls do nothing. The joint is
		// destroyed before either of the bodies it links.
		if (body == null || top == null || prismasticJoint == null)
			return;

		world.destroyJoint(prismasticJoint);
		prismasticJoint = null;

		super.destroyBodyDANGEROUS();

		world.destroyBody(top);
		top = null;
	}

	@Override
	public void chooseSpecificKind(int specificKind) {
		if (body == null) {
			super.chooseSpecificKind(specificKind);

			// Init visual
			this.visual = ResourceManager.springBase;

			// Init body
			body = world.createBody(Factory
					.getBodyDef(cache_static? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.DynamicBody, def.x, def.y,
							def.angle));
			body.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(3, 0.4f), 1, 0.7f, 0.1f));

			v2tmp.set(body.getWorldPoint(v2tmp2.set(0, BASE_TOP_DISTANCE)));
			top = world.createBody(Factory.getBodyDef(BodyDef.BodyType.DynamicBody, v2tmp.x, v2tmp.y, def.angle));
			top.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(3, 0.4f), 0.5f, 0.7f, 0.1f));
			top.setUserData(this);

			PrismaticJointDef pjd = new PrismaticJointDef();
			// C.R2D = 180 / 3.14, radians to degrees
			pjd.initialize(body, top, body.getPosition(),
					v2tmp.set(0, 1).rotate(body.getAngle() * C.R2D));
			pjd.lowerTranslation = -LOWER_TRANSLATION;
			pjd.upperTranslation = UPPER_TRANSLATION;
			pjd.enableLimit = true;
			pjd.enableMotor = true;
			// The motor starts with zero force, and update sets both force and speed on every
			// step.
			pjd.maxMotorForce = 0;
			pjd.motorSpeed = 0;

			prismasticJoint = (PrismaticJoint) world.createJoint(pjd);
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		translation = prismasticJoint.getJointTranslation();
		// Maps translations from -3 to 0.5 onto 0 to 1. Fully compressed gives 0, the upper limit
		// gives 1, and the rest position gives 3/3.5, about 0.86.
		springRatio = (translation + LOWER_TRANSLATION) / (LOWER_TRANSLATION + UPPER_TRANSLATION);

		isMovingUp = translation >= oldTranslation;

		// Plays once per upward crossing of -0.6 (that is, -3 + 2.4), and only when the previous
		// frame was below it.
		if ((translation >= -LOWER_TRANSLATION + 2.4) && (oldTranslation < -LOWER_TRANSLATION + 2.4)) {
			AudioManager.playSound(ResourceManager.springBounceSound);
		}

		// Stored before the sign flip below, so the next frame compares signed values.
		oldTranslation = translation;

		if (translation < 0) {
			translation *= -1;
		}

		if (isMovingUp) {
			prismasticJoint.setMaxMotorForce(500f * cache_bounceFactor);
			prismasticJoint.setMotorSpeed(5000 * cache_bounceFactor);
		}
		else {
			// While the spring is compressing, force and speed grow with depth. At translation -2
			// the force is 200 and the speed 20000, so the plate pushes back harder the further
			// down it goes.
			prismasticJoint.setMaxMotorForce(translation * 100);
			prismasticJoint.setMotorSpeed(translation * 10000);
		}
	}

	@Override
	public void draw(SpriteBatch sb) {
		if (top == null || body == null)
			return;

		super.draw(sb);
		v2tmp.set(body.getPosition());

		TextureRegion spring = ResourceManager.spring;
		float w = spring.getRegionWidth();
		float h = spring.getRegionHeight();

		// The coil is anchored at its bottom centre on the base, scaled only vertically by
		// springRatio and rotated with the base.
		sb.draw(spring, v2tmp.x * Global.B2R - w / 2, v2tmp.y * Global.B2R,
				w / 2, 0, w, h, 1f, springRatio,
				body.getAngle() * C.R2D);

		Helper.drawW(sb, ResourceManager.springTop, top.getPosition(), top.getAngle());
	}

	public boolean isStatic() {
		cache_static = def.properties.get(PROPERTIES_IS_STATIC).getBoolean();
		return cache_static;
	}

	public float getBounceFactor() {
		cache_bounceFactor = def.properties.get(PROPERTIES_BOUNCE_FACTOR).getFloat();
		return cache_bounceFactor;
	}
}
