/*
 * Builds a windmill from two kinematic bodies: a base with a block fixture and a five-sided
 * fixture, and a separate arms body with two blades that spins at the rotate_speed property. The
 * constructor caches that speed before chooseSpecificKind builds the bodies. draw layers the base,
 * then the arms, then a center piece. update replays the windmill sound every two seconds.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Wildmill extends Ubject {

	private Body armsBody;
	private final Vector2 v2tmp = new Vector2(0, 0);

	public Wildmill(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.WILDMILL_0, def, visualManager, world);
		// Must run before chooseSpecificKind, which sets the arms' angular velocity from
		// cache_rotateSpeed.
		getRotateSpeed();

		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		// The null check builds the bodies only once.
		if (body == null) {
			super.chooseSpecificKind(kind);
			visual = ResourceManager.wildmillBase;
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, def.angle));
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(3.5f, 5.0f, 0f, -3.8f, 0f),
					1.0f, 0.5f, 0.0f, true));
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(new Vector2[] {
					new Vector2(0.0f, 8.8f),
					new Vector2(-3.0f, 4.5f),
					new Vector2(-4.7f, 0.5f),
					new Vector2(+4.7f, 0.5f),
					new Vector2(+3.0f, 4.5f)
				}),
					1.0f, 0.5f, 0.0f, true));
			// The arms body sits 2.1 units below the base in world y, whatever def.angle is.
			armsBody = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y - 2.1f, def.angle));
			armsBody.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(5.2f, 1.2f, -8.0f, -0.5f, 0f), 0.8f, 0.5f, 0.1f));
			armsBody.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(5.2f, 1.2f,  8.0f,  0.5f, 0f), 0.8f, 0.5f, 0.1f));
			// Only the arms body is tagged with this object here.
			armsBody.setUserData(this);
			// Kinematic, so the arms spin at this constant rate and are not slowed by contacts.
			armsBody.setAngularVelocity(cache_rotateSpeed);
		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		super.draw(spriteBatch);
		Helper.drawW(spriteBatch, ResourceManager.wildmillArms, armsBody.getPosition(), armsBody.getAngle());
		// The center piece is drawn last, on top of the arms, with an offset of (0, -30).
		Helper.drawW(spriteBatch, ResourceManager.wildmillCenter, body.getPosition(), body.getAngle(),
				v2tmp.set(0, -30));
	}

	public Body getArmsBody() {
		return armsBody;
	}

	public static final String PROPERTIES_ROTATE_SPEED = "rotate_speed";

	private float cache_rotateSpeed = 0.0f;

	public float getRotateSpeed() {
		cache_rotateSpeed = def.properties.get(PROPERTIES_ROTATE_SPEED).getFloat();
		return cache_rotateSpeed;
	}

	private static final float SOUND_SLEEP_DURATION = 2.0f;
	/**
	 * Starts at the full interval, so the first sound plays two seconds after creation.
	 */
	private float soundSleepCurrentTime = SOUND_SLEEP_DURATION;

	@Override
	public void update(float delta) {
		super.update(delta);

		// The timer is reset to 2 each time it expires, so this branch always runs and the sound
		// repeats every two seconds, about every 125 frames at a delta of 0.016.
		if (soundSleepCurrentTime > 0) {
			soundSleepCurrentTime -= delta;
			if (soundSleepCurrentTime <= 0) {
				soundSleepCurrentTime = SOUND_SLEEP_DURATION;
				AudioManager.playSound(ResourceManager.wildmillSound);
			}
		}
	}


}
