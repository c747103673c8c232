/*
 * A decoration draws art from ResourceManager.decorations by kind, on a kinematic body with one
 * circle fixture whose density, friction and restitution are all zero. The is_flip property is
 * cached before the kind is applied, and draw mirrors the art horizontally when it is set. Kind 8
 * is a wind vane: its texture is split into six frames, and update turns it toward the sign of the
 * world's horizontal gravity.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Decoration extends Ubject {

	public static final int SIZE = 13;
	private static final int windVaneAnimationSize = 6;

	public static final String PROPERTIES_IS_FLIP = "is_flip";

	private boolean isWindVane = false;
	private FrameModeAnimation windVaneAnimation = null;

	private boolean cache_flip = false;

	public Decoration(UbjectDef def, VisualMananger visualManager, World world) {

		super(UbjectType.DECORATION_0, def, visualManager, world);
		// Caches the flip flag that draw reads.
		isFlip();
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {

		if (kind < 0 || kind >= SIZE)
			kind = 0;

		super.chooseSpecificKind(kind);

		// super stores the clamped kind in def.specificKind, which is read below.
		if (def.specificKind == 8) {
			isWindVane = true;

			// The vane art is a single texture cut into a 1 by 6 strip of frames, rebuilt on each
			// kind change.
			windVaneAnimation = new FrameModeAnimation(0.1f, ResourceManager
					.split(ResourceManager.decorations[def.specificKind], 1,
							windVaneAnimationSize),
					4);
		} else {
			isWindVane = false;
		}

		if (isWindVane) {
			this.visual = windVaneAnimation.getCurrentFrame(true);
		} else {
			this.visual = ResourceManager.decorations[def.specificKind];
		}

		// Create body
		if (body == null) {
			// The body is created once, so a later kind change only swaps the visual.
			this.body = world.createBody(Factory.getBodyDef(
					BodyDef.BodyType.KinematicBody, def.x, def.y, def.angle));
			this.body.createFixture(Factory.getFixtureDef(
					Factory.getCircleShape(1),
					0.0f, 0.0f, 0.0f, true));
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (body != null && cache_flip) {
			// An x scale of -1 mirrors the art horizontally.
			Helper.drawW(batch, visual, body.getPosition(), body.getAngle(),
					-1.0f, 1.0f);
		} else {
			super.draw(batch);
		}
	}

	public boolean isFlip() {
		cache_flip = def.properties.get(PROPERTIES_IS_FLIP).getBoolean();
		return cache_flip;
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		if (isWindVane) {
			float gravityX = world.getGravity().x;

			// Negative gravity x runs the animation until it reaches frame index 0, and positive
			// gravity x until the last frame, 5. At that frame, or with zero gravity x, it stops
			// and the visual holds.
			if (gravityX < 0
					&& windVaneAnimation.getFrameIndex(4,
							windVaneAnimationSize) != 0) {
				windVaneAnimation.advance(deltaTime);
				this.visual = windVaneAnimation.getCurrentFrame(true);
			} else if (gravityX > 0
					&& windVaneAnimation.getFrameIndex(4,
							windVaneAnimationSize) != windVaneAnimationSize - 1) {
				windVaneAnimation.advance(deltaTime);
				this.visual = windVaneAnimation.getCurrentFrame(true);
			}
		}
	}
}
