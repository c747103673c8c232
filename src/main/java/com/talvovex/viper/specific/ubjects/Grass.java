/*
 * Grass is a dynamic box whose density is scaled by a def property, and it burns at most once.
 * burn moves it from NORMAL to BURN, attaches a red point light when a ray handler is given, and
 * plays a sound. Each update first ignites it if a fire arrow is welded to it. While it burns,
 * update advances the burn animation, spreads fire to touching grass and explodes touching TNT.
 * When the burn time runs out it destroys itself and becomes DONE. destroyBodyDANGEROUS also
 * removes the light.
 */
package com.talvovex.viper.specific.ubjects;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Grass extends Ubject {

	private float burnTime;

	/**
	 * State only moves forward, NORMAL to BURN to DONE, and burn is ignored unless the state is
	 * NORMAL.
	 */
	private BurnStatus state = BurnStatus.NORMAL;

	private RayHandler lightRayHandler = null;
	private PointLight pointLight = null;

	private FrameModeAnimation animation;

	public static final String PROPERTIES_DESITY_FACTOR = "density_factor";

	private float cache_desityFactor = 1.0f;

	public Grass(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.GRASS_0, def, visualManager, world);

		this.getDensityFactor();
		// Each frame lasts the total burn time divided by the number of frames, so the animation
		// plays through once over the whole burn.
		animation = new FrameModeAnimation(C.GRASS_BURN_TIME / ResourceManager.grass.size,
				ResourceManager.grass, 0);
		chooseSpecificKind(this.def.specificKind);

		connectWithBody();
	}

	public void burn(RayHandler lightRayHandler) {
		if (state != BurnStatus.NORMAL)
			return;

		state = BurnStatus.BURN;
		burnTime = C.GRASS_BURN_TIME;

		this.lightRayHandler = lightRayHandler;
		if (this.lightRayHandler != null) {
			// The light is created only when a handler is given; with null the grass still burns,
			// just without light. The ray count is C.RAYS_PER_LIGHT scaled by the graphics-quality
			// factor.
			pointLight = new PointLight(this.lightRayHandler,
					Helper.getLightRaysFactorBaseOnGraphicsQualityIndex(Config
							.getGraphicsQualityIndex()) * C.RAYS_PER_LIGHT);
			pointLight.attachToBody(body, 0f, 0f);
			pointLight.setColor(1f, 0f, 0f, 0.4f);
			Filter filter = new Filter();
			filter.groupIndex = 0;
			pointLight.setContactFilter(filter);
			pointLight.setDistance(C.GRASSS_BURN_LIGHT_DISTANCE);
			pointLight.setSoft(true);
		}

		AudioManager.playSound(ResourceManager.fireBurnSound);
	}

	@Override
	public void chooseSpecificKind(int newSpecificKind) {
		if (body == null) {
			super.chooseSpecificKind(newSpecificKind);
			visual = animation.getCurrentFrame(false);
			visualDeltaOrigin.set(0, 30);
			body = world.createBody(Factory.getBodyDef(
					BodyType.DynamicBody, def.x, def.y, def.angle));
			// Density is 0.05 times density_factor, which the constructor reads before this call;
			// for example, a factor of 2 gives 0.1.
			body.createFixture(Factory.getFixtureDef(Factory
					.getPolygonShape(3.2f, 2.0f), 0.05f * cache_desityFactor,
					0.1f, 0.0f));
		}
	}

	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();

		// The light is nulled after removal, so a second call does not remove it again.
		if (pointLight != null) {
			pointLight.remove();
			pointLight = null;
		}
	}

	public float getDensityFactor() {
		cache_desityFactor = def.properties.get(PROPERTIES_DESITY_FACTOR).getFloat();
		return cache_desityFactor;
	}

	public RayHandler getLightRayHandler() {
		return lightRayHandler;
	}

	public boolean isBurning() {
		// burnTime counts down from C.GRASS_BURN_TIME, so this is true only in the last 0.3 s of
		// burning, and fire spreads only then.
		return state == BurnStatus.BURN && burnTime <= 0.3f;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		if (body != null && state == BurnStatus.NORMAL) {
			// A welded fire arrow ignites grass that is not burning yet.
			for (JointEdge je : body.getJointList()) {
				Object o = je.other.getUserData();
				if (o instanceof Arrow) {
					Arrow arrow = (Arrow) o;
					if (arrow.getArrowSpecial() == Arrow.ArrowSpecial.FIRE) {
						burn(arrow.getLightRayHandler());
						break;
					}
				}
			}
		}

		if (body != null && state != BurnStatus.DONE) {
			switch (state) {
			case BURN:
				// Scans every contact in the world each frame and keeps the other body's user data
				// when one side belongs to this grass.
				for (Contact contact : world.getContactList()) {

					Object o1 = contact.getFixtureA().getBody().getUserData();
					Object o2 = contact.getFixtureB().getBody().getUserData();
					Object o = null;
					if (o1 == this) {
						o = o2;
					} else if (o2 == this) {
						o = o1;
					}

					if (o != null && isBurning()) {
						if (o instanceof Grass) {
							Grass ot = (Grass) o;
							// ot.burn also returns early unless the neighbour is NORMAL, so a
							// neighbour already burning is never restarted.
							if (!ot.isBurning()) {
								ot.burn(lightRayHandler);
							}
						} else if (o instanceof TNT) {
							TNT ot = (TNT) o;
							ot.explode();
						}
					}
				}

				burnTime -= deltaTime;

				animation.advance(deltaTime);
				visual = animation.getCurrentFrame(false);

				// burnTime is clamped and the state set to DONE, so later updates skip the switch
				// and destroy runs once.
				if (burnTime <= 0) {
					burnTime = 0;
					destroy();
					state = BurnStatus.DONE;
				}

				break;
			}
		}
	}
}
