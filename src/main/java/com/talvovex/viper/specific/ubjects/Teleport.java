/*
 * Builds a kinematic circular teleport pad that spins while idle and, once used, shrinks away
 * before removing itself. teleport moves state from NORMAL to TELEPORTED, saving the pad's
 * position and calling destroyKeepVisual. update then reverses the spin and shrinks the scale, and
 * destroys the pad and marks it DONE when the scale reaches zero. draw uses the body's position
 * while the body exists and the saved position otherwise.
 */
package com.talvovex.viper.specific.ubjects;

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

public class Teleport extends Ubject {

	public static final String PROPERTIES_IS_MAKE_BOW_DYNAMIC = "is_make_bow_dynamic";
	private TeleportState state = TeleportState.NORMAL;
	private float animAngle = 0;
	/**
	 * The scale starts at 1 and drops 3 per second after teleporting, so the pad vanishes after
	 * about a third of a second.
	 */
	private float scale = 1;
	private Vector2 animPosition = new Vector2(0, 0);

	public Teleport(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.TELEPORT_0, def, visualMananger, world);
		this.chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		// The body is built only once, so later kind changes do not add fixtures.
		if (body == null) {
			super.chooseSpecificKind(kind);
			this.visual = ResourceManager.teleportBase;
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody,
					this.def.x, this.def.y, this.def.angle));
			body.createFixture(Factory.getFixtureDef(
					Factory.getCircleShape(2.1f), 1f, 0.5f, 0f, true));
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		// The saved animPosition covers frames after the body is gone.
		Vector2 pos;
		if (body != null) {
			pos = body.getPosition();
		} else {
			pos = animPosition;
		}

		if (state != TeleportState.DONE) {
			// The animation and base layers rotate in opposite directions by the same angle.
			Helper.drawW(batch, ResourceManager.teleportAnim, pos, animAngle, scale,
					scale);
			Helper.drawW(batch, ResourceManager.teleportBase, pos, -animAngle, scale,
					scale);
		}
	}

	public boolean isMakeBowDynamic() {
		return this.def.properties.get(PROPERTIES_IS_MAKE_BOW_DYNAMIC).getBoolean();
	}

	public void teleport() {
		// Only the first call has any effect, since state leaves NORMAL here.
		if (state == TeleportState.NORMAL) {
			// The position is copied before destroyKeepVisual runs.
			animPosition.set(body.getPosition());
			destroyKeepVisual();

			state = TeleportState.TELEPORTED;
			AudioManager.playSound(ResourceManager.teleportSound);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		switch (state) {
		case NORMAL:
			animAngle += 5 * delta;
			break;
		case TELEPORTED:
			animAngle -= 5 * delta;
			scale -= 3 * delta;
			if (scale <= 0) {
				destroy();
				state = TeleportState.DONE;
			}
			break;
		default:
			break;
		}
		// Java's % keeps the sign, so the angle stays within (-C.PI, C.PI) and a negative angle
		// during shrinking stays negative.
		animAngle %= C.PI;

	}

}
