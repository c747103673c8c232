/*
 * Builds a dynamic crate that explodes once and then plays a smoke animation before removing
 * itself. An explosion starts either from an outside call to explode or from update, when a body
 * jointed to the crate carries a FIRE arrow. explode queries the world box around the crate with
 * an ExplosionCallback, using the radius and force read from def properties. It then moves state
 * from NORMAL to EXPLODE, and update advances the smoke while draw renders it. Once the animation
 * finishes, the state becomes DONE and destroy is called.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class TNT extends Ubject {

	public static final String PROPERTIES_EXPLODE_FORCE = "explode_force";
	public static final String PROPERTIES_EXPLODE_RADIUS = "radius";

	private BrickState state = BrickState.NORMAL;
	private Vector2 smokePostion = new Vector2(0, 0);
	private FrameModeAnimation smokeAnimation = new FrameModeAnimation(0.07f,
			ResourceManager.tntSmoke, 0);

	public TNT(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.TNT_0, def, visualMananger, world);
		// The body is created here, so it exists by the time connectWithBody runs.
		this.chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		// Once a body exists, later calls do nothing, so the crate is never rebuilt or given a
		// second fixture.
		if (body == null) {
			super.chooseSpecificKind(kind);
			this.visual = ResourceManager.tnt;
			body = world.createBody(Factory.getBodyDef(
					BodyType.DynamicBody, this.def.x, this.def.y,
					this.def.angle));
			body.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(2f, 2.75f, 0, -0.2f, 0), 0.5f,
					0.5f, 0.1f));
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		super.draw(batch);
		if (state == BrickState.EXPLODE) {
			Helper.drawW(batch, smokeAnimation.getCurrentFrame(false),
					smokePostion, 0);
		}
	}

	public void explode() {
		// Only a NORMAL crate reacts, so repeated calls from update or from other explosions take
		// effect once.
		if (state == BrickState.NORMAL) {
			Vector2 center = body.getPosition();
			Vector2 impulse = new Vector2(0, 0);
			float radius = this.getExplodeRadius();
			float power = getExplodeForce();

			// The query box is a square of side 2 * radius centred on the crate, for example
			// centre (10, 5) with radius 3 gives corners (7, 2) and (13, 8).
			world.QueryAABB(new ExplosionCallback(this, impulse, center, radius,
					power), center.x - radius, center.y - radius, center.x
					+ radius, center.y + radius);
			// set smoke position
			smokePostion.set(body.getPosition());

			// The smoke position is copied from the body above, before this call.
			destroyKeepVisual();

			state = BrickState.EXPLODE;
			if (Config.getIsVibration()) {
				// Vibrates for 1000 milliseconds when vibration is enabled in Config.
				Gdx.input.vibrate(1000);
			}

			AudioManager.playSound(ResourceManager.tntExplodeSound);
		}
	}

	public float getExplodeForce() {
		return def.properties.get(PROPERTIES_EXPLODE_FORCE).getFloat();
	}

	public float getExplodeRadius() {
		return def.properties.get(PROPERTIES_EXPLODE_RADIUS).getFloat();
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (body != null) {
			// The first jointed body whose user data is a FIRE arrow triggers explode, and the
			// loop stops there.
			for (JointEdge jointEdge : body.getJointList()) {
				Object userData = jointEdge.other.getUserData();
				if (userData instanceof Arrow) {
					if (((Arrow) userData).getArrowSpecial() == Arrow.ArrowSpecial.FIRE) {
						explode();
						break;
					}
				}
			}
		}

		switch (state) {
		case NORMAL:
			break;
		case EXPLODE:
			// Finishing is checked before advancing, so DONE is reached on the frame after the
			// last advance.
			if (smokeAnimation.isFinished()) {
				state = BrickState.DONE;
				destroy();
			} else {
				smokeAnimation.advance(delta);
			}
			break;
		}
	}

}
