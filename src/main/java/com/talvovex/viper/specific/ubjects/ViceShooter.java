/*
 * Builds a kinematic, rotating launcher that fires arrows once through shoot, then fades out and
 * destroys itself. The launch force is cache_fireForce times forceChange. When force_change_speed
 * is nonzero, update sweeps forceChange back and forth between 0 and 1 and draw shows it as an
 * animation frame; otherwise it stays at 1. Kind 0 fires one arrow forward; kind 1 also fires one
 * backward.
 */
package com.talvovex.viper.specific.ubjects;

import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Arrow.ArrowSpecial;

public class ViceShooter extends Ubject {

	public ViceShooter(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.VICE_SHOOTER_0, def, visualManager, world);
		getFireForce();
		getRotateSpeed();
		getForceChangeSpeed();
		// Frames last 0.5/6 each, and draw uses forceChange (0 to 1) as the animation's state time
		// to choose the frame.
		forceChangeAnimation = new Animation(0.5f / 6, ResourceManager.viceShooterForce, 4);
		// With no sweep, the force is fixed at full strength; with a sweep, it starts at zero and
		// rises first.
		forceChange = cache_forceChangeSpeed == 0f ? 1 : 0;
		forceChangeVelocity = 1;

		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		// Out-of-range kinds fall back to 0 before they index viceShooters; for example, kind 2
		// with SIZE 2 becomes 0.
		if (kind < 0 || kind >= SIZE) {
			kind = 0;
		}
		super.chooseSpecificKind(kind);
		visual = ResourceManager.viceShooters[kind];

		// The body is created once, but the visual is swapped on every call.
		if (body == null) {
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, def.angle));
			body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1.6f), 1.0f, 0.5f, 0.0f, true));
			// A kinematic body keeps this angular velocity, so the shooter spins at a constant
			// rate.
			body.setAngularVelocity(cache_rotateSpeed);
		}
	}

	/**
	 * Set on the first shoot, so later calls return null and fire nothing.
	 */
	private boolean shooted = false;

	public Arrow shoot(ArrowSpecial special, RayHandler rayHandler) {
		Arrow result = null;
		if (shooted == false) {
			shooted = true;
			switch (getSpecificKind()) {
			case 1:
				// kind 1 also fires backwards, then falls through to the forward shot
				Helper.fireNew(visualManager, world, body.getPosition().x, body.getPosition().y, cache_fireForce * forceChange, body.getAngle() + C.PI, special, rayHandler);
			case 0:
				// Only the forward arrow is returned; kind 1's backward arrow is not handed back
				// to the caller.
				result =  Helper.fireNew(visualManager, world, body.getPosition().x, body.getPosition().y, cache_fireForce * forceChange, body.getAngle(), special, rayHandler);
				break;
			default:
				break;
			}
			// The pose is copied before destroyKeepVisual, and draw reads these copies during the
			// fade instead of the body.
			fadeOutTimeLeft = C.UBJECT_FADE_OUT_DURATION;
			fadeOutPosition.set(body.getPosition());
			fadeOutAngle = body.getAngle();
			destroyKeepVisual();
			AudioManager.playSound(ResourceManager.viceShooterSound);
		}
		return result;
	}

	private float fadeOutTimeLeft = 0;
	private Vector2 fadeOutPosition = new Vector2(0, 0);
	private float fadeOutAngle = 0;

	@Override
	public void draw(SpriteBatch spriteBatch) {
		// The force indicator is shown only while armed, sweeping, and the body exists.
		if (shooted == false && cache_forceChangeSpeed != 0f && body != null) {
			Helper.drawW(spriteBatch, forceChangeAnimation.getKeyFrame(forceChange), body.getPosition(), body.getAngle());
		}
		if (fadeOutTimeLeft == 0) {
			super.draw(spriteBatch);
		} else {
			// ratio climbs from 0 to 1 as the fade runs; halfway through, alpha is 0.5 and the
			// scale is 1 + 0.5 * UBJECT_FADE_OUT_SCALE_UP.
			float ratio = 1 - (fadeOutTimeLeft / C.UBJECT_FADE_OUT_DURATION);
			Color c = spriteBatch.getColor();
			spriteBatch.setColor(1, 1, 1, 1 - ratio);
			Helper.drawW(spriteBatch, visual, fadeOutPosition, fadeOutAngle, 1 + (ratio * C.UBJECT_FADE_OUT_SCALE_UP), 1 + (ratio * C.UBJECT_FADE_OUT_SCALE_UP));
			spriteBatch.setColor(c);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (shooted == false && cache_forceChangeSpeed != 0f) {
			// Ping-pong sweep. Example: with speed 2, delta 0.1 and velocity 1, forceChange moves
			// 0.2 per frame; from 0.9 it reaches 1.1, reverses direction, is clamped to 1, and
			// next drops to 0.8.
			forceChange += cache_forceChangeSpeed * delta * forceChangeVelocity;
			if (forceChange > 1f || forceChange < 0f) {
				forceChangeVelocity *= -1;
			}
			if (forceChange > 1f) {
				forceChange = 1;
			} else if (forceChange < 0f) {
				forceChange = 0f;
			}
		}

		// The fade countdown only starts after shoot; when it reaches zero, it is pinned to 0 and
		// the object destroys itself.
		if (fadeOutTimeLeft > 0) {
			fadeOutTimeLeft -= delta;
			if (fadeOutTimeLeft <= 0) {
				fadeOutTimeLeft = 0;
				destroy();
			}
		}
	}

	public static final String PROPERTIES_ROTATE_SPEED = "rotate_speed";
	public static final String PROPERTIES_FIRE_FORCE = "fire_force";
	public static final String PROPERTIES_FORCE_CHANGE_SPEED = "force_change_speed";
	/**
	 * Number of shooter kinds accepted by chooseSpecificKind, which also bounds the viceShooters
	 * lookup.
	 */
	public static final int SIZE = 2;

	private float cache_fireForce = 0;
	private float cache_rotateSpeed = 0;
	private float cache_forceChangeSpeed = 0;

	private Animation forceChangeAnimation;
	private float forceChange;
	private int forceChangeVelocity;

	public float getFireForce() {
		cache_fireForce = def.properties.get(PROPERTIES_FIRE_FORCE).getFloat();
		return cache_fireForce;
	}

	public float getForceChangeSpeed() {
		cache_forceChangeSpeed = def.properties.get(PROPERTIES_FORCE_CHANGE_SPEED).getFloat();
		return cache_forceChangeSpeed;
	}

	public float getRotateSpeed() {
		cache_rotateSpeed = def.properties.get(PROPERTIES_ROTATE_SPEED).getFloat();
		return cache_rotateSpeed;
	}
}
