/*
 * GravityInverse is a hexagonal body that, on every update, sets the whole world's gravity to
 * point along its own local down direction. The strength is the gravity magnitude at creation
 * times force_factor. The constructor reads is_static and force_factor into caches before building
 * the body. The body is kinematic when static and dynamic otherwise, with gravity scale 0 so it
 * ignores the gravity it sets.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class GravityInverse extends Ubject {

	public static final String PROPERTIES_IS_STATIC = "is_static";
	public static final String PROPERTIES_FORCE_FACTOR = "force_factor";

	private final Vector2 v2tmp = new Vector2(0f, 0f);

	private float gravityLength;
	private float gravityAngleDelta;

	private boolean cache_static = false;
	private float cache_forceFactor = 1f;

	public GravityInverse(UbjectDef def, VisualMananger visualManager,
			World world) {

		super(UbjectType.GRAVITY_INVERSE_0, def, visualManager, world);

		gravityLength = 0;
		gravityAngleDelta = 0;

		this.isStatic();
		this.getForceFactor();

		chooseSpecificKind(this.def.specificKind);

		connectWithBody();

	}

	@Override
	public void chooseSpecificKind(int newSpecificKind) {
		if (body == null) {
			super.chooseSpecificKind(newSpecificKind);
			visual = ResourceManager.gravityInverse;

			// When static it is kinematic, so collisions cannot push it; when dynamic it can be
			// pushed and spun, and the 0.4 angular damping slows the spin.
			body = world.createBody(Factory.getBodyDef(
					cache_static ? BodyType.KinematicBody
							: BodyType.DynamicBody, def.x, def.y, def.angle));

			body.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(new Vector2[] {
							new Vector2(-1.0f, +1.8f),
							new Vector2(-2.0f, +0.0f),
							new Vector2(-1.0f, -1.8f),
							new Vector2(+1.0f, -1.8f),
							new Vector2(+2.0f, +0.0f),
							new Vector2(+1.0f, +1.8f),
					}), 0.1f, 0.5f, 0f));

			body.setAngularDamping(0.4f);
			body.setGravityScale(0);

			// The magnitude comes from the world gravity at creation; for example, a length of 9.8
			// with factor 1.5 gives 14.7.
			gravityLength = world.getGravity().len() * cache_forceFactor;
		}
	}

	public float getForceFactor() {
		cache_forceFactor = def.properties.get(PROPERTIES_FORCE_FACTOR).getFloat();
		return cache_forceFactor;
	}

	public boolean isStatic() {
		cache_static = def.properties.get(PROPERTIES_IS_STATIC).getBoolean();
		return cache_static;
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		// After this rotation, gravity is (1,0) turned by angle minus 1.57 rad. At angle 0 that is
		// about -90°, straight down, scaled to gravityLength; turning the body upside down makes
		// gravity point up.
		body.setTransform(body.getPosition(),
				body.getAngle() + gravityAngleDelta);

		// Gravity points along the body's local down direction
		world.setGravity(v2tmp.set(1, 0).rotate(
				(body.getAngle() - 1.57f) * C.R2D).nor().mul(
				gravityLength));

	}

}
