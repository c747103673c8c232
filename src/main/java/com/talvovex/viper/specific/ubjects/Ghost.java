/*
 * Ghost is a kinematic body with a box fixture and a circle fixture. On timers it alternates
 * between a pass phase, where both fixtures are sensors, and a solid phase. The constructor first
 * reads flip and both durations from the def properties into cache fields, then starts in the pass
 * phase with currentTime set to the pass duration, and only then builds the body. Each update
 * counts the timer down, switches phase, sensor flags and frame, animates during the pass phase,
 * and sets the horizontal flip from velocity, which draw uses to mirror the sprite.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Ghost extends Ubject {

	/**
	 * Frame roles: 0 at creation and on entering the solid phase, 1 set by blur, and 2 and 3
	 * alternating during the pass phase.
	 */
	private Array<TextureRegion> frames = ResourceManager.ghost;

	public static final String PROPERTIES_IS_FLIP = "is_flip";
	public static final String PROPERTIES_PASS_DURATION = "pass_duration";
	public static final String PROPERTIES_UNPASS_DURATION = "unpass_duration";

	private final Vector2 v2tmp = new Vector2(0f, 0f);

	private Fixture fixture1;
	private Fixture fixture2;
	private float animationTime;
	private boolean isFlip;

	/**
	 * The cache fields hold the last values read from the def properties; update reads only these
	 * caches.
	 */
	private boolean cache_flip = false;
	private float cache_passDuration = 0f;
	private float cache_unpassDuration = 0f;

	private float currentTime;
	private boolean isPass;

	public Ghost(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.GHOST_0, def, visualManager, world);

		// These getters run for their side effect of filling the caches, which must happen before
		// currentTime and isFlip are set from them.
		this.isFlip();
		this.getPassDuration();
		this.getUnpassDuration();
		// isPass must be set before chooseSpecificKind, which reads it to decide whether the new
		// fixtures start as sensors.
		isPass = true;
		currentTime = cache_passDuration;
		animationTime = 0f;
		isFlip = cache_flip;
		chooseSpecificKind(this.def.specificKind);

		connectWithBody();

	}

	public void blur() {
		visual = frames.get(1);
	}

	@Override
	public void chooseSpecificKind(int newSpecificKind) {
		// The body and fixtures are built only on the first call; later calls change nothing,
		// including the kind.
		if (body == null) {
			super.chooseSpecificKind(newSpecificKind);

			visual = frames.get(0);

			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody,
					def.x, def.y, def.angle));
			fixture1 = body.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(1.5f, 2.5f, 0f, -1f, 0), 0.2f,
					0.3f, 0.2f));
			fixture2 = body.createFixture(Factory.getFixtureDef(Factory
					.getCircleShape(2.5f, 0, 1.1f), 0.2f, 0.3f, 0.2f));
			// At construction isPass is true, so this branch gives frame 0 and sensor fixtures.
			if (isPass) {
				visual = frames.get(0);

				fixture1.setSensor(true);
				fixture2.setSensor(true);
			} else {
				visual = frames.get(2);

				fixture1.setSensor(false);
				fixture2.setSensor(false);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (this.visual != null && body != null) {
			float visualWidth = visual.getRegionWidth();
			float visualHeight = visual.getRegionHeight();
			v2tmp.set(body.getPosition());
			// The sprite is centred on the body position times Global.B2R, shifted by
			// visualDeltaOrigin, mirrored by scaleX -1 when flipped, and rotated by the body angle
			// times C.R2D.
			batch.draw(visual,
					v2tmp.x * Global.B2R - visualWidth / 2f
							+ visualDeltaOrigin.x, v2tmp.y
							* Global.B2R - visualHeight / 2f
							+ visualDeltaOrigin.y, visualWidth / 2f
							- visualDeltaOrigin.x, visualHeight / 2f
							- visualDeltaOrigin.y, visualWidth, visualHeight,
					isFlip ? -1 : 1, 1, C.R2D * body.getAngle());
		}
	}

	public float getPassDuration() {
		// Reads the property again on every call and overwrites the cache, so calling this
		// mid-game changes the durations used at the next phase switch.
		cache_passDuration = def.properties.get(PROPERTIES_PASS_DURATION).getFloat();
		return cache_passDuration;
	}

	public float getUnpassDuration() {
		cache_unpassDuration = def.properties.get(PROPERTIES_UNPASS_DURATION).getFloat();
		return cache_unpassDuration;
	}

	public boolean isFlip() {
		cache_flip = def.properties.get(PROPERTIES_IS_FLIP).getBoolean();
		return cache_flip;
	}

	public boolean isPass() {
		return isPass;
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		// Example: with pass 2 and unpass 1, the ghost turns solid after 2 s of updates and
		// passable again 1 s later. Any overshoot below zero is dropped, not carried into the next
		// phase.
		currentTime -= deltaTime;
		if (isPass && currentTime <= 0) {
			isPass = false;
			currentTime = cache_unpassDuration;
			visual = frames.get(0);

			fixture1.setSensor(false);
			fixture2.setSensor(false);
		} else if (!isPass && currentTime <= 0) {
			isPass = true;
			currentTime = cache_passDuration;
			visual = frames.get(3);

			fixture1.setSensor(true);
			fixture2.setSensor(true);

		} else if (isPass && visual != frames.get(1)) {
			animationTime -= deltaTime;
			// The cycle lasts 0.5 s: above 0.25 it shows frame 2, otherwise frame 3. Since it
			// starts at 0, the first pass update resets it to 0.5 and shows frame 2.
			if (animationTime < 0) {
				animationTime = .5f;
			}
			if (animationTime > .25f) {
				visual = frames.get(2);
			} else {
				visual = frames.get(3);
			}
		}

		v2tmp.set(body.getLinearVelocity());
		// Zero horizontal velocity keeps the previous flip, so a stopped ghost keeps facing its
		// last direction.
		if (v2tmp.x > 0) {
			isFlip = false;
		} else if (v2tmp.x < 0) {
			isFlip = true;
		}

	}
}
