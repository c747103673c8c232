/*
 * Models a disc hanging from a fixed pivot. A dynamic circular body is joined by a revolute joint
 * to a kinematic pivot body placed 0.5 right and 2.5 above the definition position, so the disc
 * can swing. The inherited body field holds the pivot and sunmoon holds the disc, which is why
 * draw and toDef read sunmoon's pose. Hits are counted until the configured number is reached, and
 * then the scoring callback runs.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class SunMoon extends Ubject {
	public static final String PROPERTIES_HITABLE = "hitable";
	public static final String PROPERTIES_NUM_HITS = "num_hits";
	public static final String PROPERTIES_SCORE = "score";

	public static final int SIZE = 2;

	private static final float PIVOT_DELTA_X = 0.5f;
	private static final float PIVOT_DELTA_Y = 2.5f;

	private Body sunmoon;
	private RevoluteJoint pivotJoint;

	private int hits = 0;
	private Runnable onScoring = null;

	private boolean cache_hitable = false;
	private int cache_numHits = 0;
	private int cache_score = 0;

	public SunMoon(UbjectDef def, VisualMananger vm, World world) {
		super(UbjectType.SUNMOON_0, def, vm, world);
		isHitable();
		getNumHits();
		getScore();
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int specificKind) {
		// Out-of-range kinds fall back to 0. The visual updates on every call, but the bodies are
		// built only once.
		if (specificKind < 0 || specificKind >= SIZE) { specificKind = 0; }

		super.chooseSpecificKind(specificKind);

		// Init visual part
		this.visual = ResourceManager.sunmoons[specificKind];

		// Init body part
		if (body == null) {
			sunmoon = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle));
			sunmoon.createFixture(Factory
					.getFixtureDef(Factory.getCircleShape(2.6f),
							0.05f, 0.5f, 0, !cache_hitable));
			sunmoon.setUserData(this);

			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x + PIVOT_DELTA_X, def.y + PIVOT_DELTA_Y, 0));

			pivotJoint = (RevoluteJoint) world.createJoint(Factory
					.getRevoluteJointDef(body, sunmoon, false,
							body.getPosition()));
		}
	}

	public void setOnScoring(Runnable onScoring) {
		this.onScoring = onScoring;
	}

	@Override
	public void draw(SpriteBatch sb) {
		if (sunmoon != null) {
			Helper.drawW(sb, visual, sunmoon.getPosition(), sunmoon.getAngle());
		}
	}

	@Override
	public void destroyBodyDANGEROUS() {
		// pivotJoint is cleared after teardown, so a second call does nothing.
		if (pivotJoint != null) {
			world.destroyJoint(pivotJoint);
			super.destroyBodyDANGEROUS();
			pivotJoint = null;
		}
	}

	@Override
	public UbjectDef toDef() {
		UbjectDef ubjectDef = super.toDef();

		// The disc's pose is saved instead of the pivot's, so a reload recreates the disc where it
		// is now, with the pivot offset from it again.
		ubjectDef.x = sunmoon.getPosition().x;
		ubjectDef.y = sunmoon.getPosition().y;
		ubjectDef.angle = sunmoon.getAngle();

		return ubjectDef;
	}

	public void hit() {
		hits++;
		// Only the hit that brings the count exactly to num_hits scores, and only if a callback is
		// set at that moment. With num_hits 3, the third hit runs the callback and later hits
		// never do.
		if (hits == cache_numHits && onScoring != null) {
			onScoring.run();
			destroyKeepVisual();
		}
	}

	public boolean isHitable() {
		cache_hitable = def.properties.get(PROPERTIES_HITABLE).getBoolean();
		return cache_hitable;
	}

	public int getNumHits() {
		cache_numHits = def.properties.get(PROPERTIES_NUM_HITS).getInt();
		return cache_numHits;
	}

	public int getScore() {
		cache_score = def.properties.get(PROPERTIES_SCORE).getInt();
		return cache_score;
	}
}
