/*
 * HealthBox is a kinematic box that holds an amount read from its def properties. vanish records
 * the body's position and angle, calls destroyKeepVisual and starts a VANISH_TIME countdown. While
 * the countdown runs, draw fades the sprite out and scales it up at the recorded pose, and update
 * calls destroy when it ends.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class HealthBox extends Ubject {

	private static final float VANISH_TIME = 0.8f;

	/**
	 * Zero means not fading; both draw and update use this as the fade flag.
	 */
	private float fadeOutTimeLeft;
	private Vector2 fadeOutPosition;
	private float fadeOutAngle;

	public static final String PROPERTIES_AMOUNT = "amount";

	private float cache_amount = 0f;

	public HealthBox(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.HEALTH_BOX_0, def, visualManager, world);

		fadeOutTimeLeft = 0f;
		fadeOutPosition = new Vector2(0f, 0f);
		fadeOutAngle = 0f;
		this.getAmount();
		chooseSpecificKind(this.def.specificKind);

		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int newSpecificKind) {
		if (body == null) {
			super.chooseSpecificKind(newSpecificKind);
			visual = ResourceManager.healthBox;
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody,
					def.x, def.y, def.angle));

			body
					.createFixture(Factory.getFixtureDef(Factory
							.getPolygonShape(2.8f, 2.1f, 0, -0.2f, 0), 1.0f,
							0.3f, 0.2f, true));

		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		if (fadeOutTimeLeft == 0f) {
			super.draw(spriteBatch);
		} else {
			// c rises from 0 to 1 over the fade. For example, 0.2 s left of 0.8 gives c 0.75,
			// alpha 0.25, and scale 1 + 0.75 * C.UBJECT_FADE_OUT_SCALE_UP.
			float c = 1 - fadeOutTimeLeft / VANISH_TIME;
			// The batch colour is saved and restored so the fade alpha does not carry over into
			// later draws.
			Color color = spriteBatch.getColor();
			spriteBatch.setColor(1, 1, 1, 1 - c);
			Helper.drawW(spriteBatch, visual, fadeOutPosition, fadeOutAngle, 1 + c * C.UBJECT_FADE_OUT_SCALE_UP, 1 + c * C.UBJECT_FADE_OUT_SCALE_UP);
			spriteBatch.setColor(color);
		}
	}

    public float getAmount() {
		cache_amount = def.properties.get(PROPERTIES_AMOUNT).getFloat();
		return cache_amount;
	}

    @Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		if (fadeOutTimeLeft > 0) {
			fadeOutTimeLeft -= deltaTime;
			// Clamped to exactly 0 so draw goes back to its normal path and destroy runs only
			// once.
			if (fadeOutTimeLeft <= 0) {
				fadeOutTimeLeft = 0;
				destroy();
			}
		}
	}

	public void vanish() {
		// Without a body this does nothing. The pose is copied into fields so the fade draws from
		// them rather than from the body.
		if (body != null) {
			fadeOutTimeLeft = VANISH_TIME;
			fadeOutPosition.set(body.getPosition());
			fadeOutAngle = body.getAngle();
			destroyKeepVisual();
		}
	}
}
