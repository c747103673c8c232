/*
 * A bird cage hangs from a rope body by a revolute joint and is built from three Box2D bodies: a
 * main piece, plus left and right pieces welded to it. Its live time comes from the Holder and
 * drains on each update while the state is NORMAL. If it reaches zero, die() runs and calls onDie;
 * an earlier unlock() instead scores by the fraction of time left, breaks the welds, spins the
 * pieces apart and starts a fading fly-away bird. health() adds live time, and cry() shakes the
 * cage at a cost in live time. draw() picks its layers by state and adds a shrinking time bar
 * while time remains.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.Runnable1;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

import java.util.ArrayList;

public class Cage extends Ubject {

	public static final int SIZE = 2;

	/**
	 * Holds one impulse per entry of bodies, by index: main, left, right. unlock() scales each one
	 * by C.CAGE_UNLOCK_ANGULAR_IMPLUSE.
	 */
	private static final float[] UNLOCK_ANGULAR_IMPULSES = { 0.1f, 1.0f, -0.8f };

	/**
	 * While getFrameIndex(2, 3) reports 0, update divides deltaTime by this value times a random 1
	 * to 2, so that frame lasts 20 to 40 times longer than the others.
	 */
	private static final float EYE_OPEN_FRAME_DURATION_FACTOR = 20.0f;

	/**
	 * Scratch vectors shared by construction, draw and update; each use sets them before reading,
	 * so no value carries over between calls.
	 */
	private final Vector2 v2tmp = new Vector2(0, 0);
	private final Vector2 v2tmp2 = new Vector2(0, 0);

	private Rope tmp_rope;
	private Holder tmp_holder;

	private float liveTime;
	/**
	 * Serves as the denominator of the remaining-time ratio used by the time bar and the unlock
	 * score. health() raises it when live time would exceed it, so the ratio stays at most 1.
	 */
	private float liveTimeOriginal;
	private float scoreFactor;

	private ArrayList<WeldJoint> weldJoints = new ArrayList<WeldJoint>();

	/**
	 * These are parallel lists with the same indexing: 0 is the main body, 1 the left piece and 2
	 * the right piece. draw() in UNLOCKED and unlock() walk them by that shared index.
	 */
	private ArrayList<Body> bodies = new ArrayList<Body>();
	private ArrayList<TextureRegion> visuals = new ArrayList<TextureRegion>();
	private ArrayList<Vector2> visualsDeltaOrigin = new ArrayList<Vector2>();

	/**
	 * Picks bird variant 1 about 20% of the time, otherwise 0; the same index selects the normal,
	 * cry, fly and emotion art.
	 */
	private int birdVisualIndex = Global.random.nextFloat() > 0.80f ? 1 : 0;

	private UnlockStatus state = UnlockStatus.NORMAL;

	/**
	 * Seconds of crying left. While it is positive, update shakes the body and draw shows the cry
	 * frame and emotion.
	 */
	private float cryTime = 0.0f;

	private int finalScore;
	private FrameModeAnimation normalAnimation;
	private FrameModeAnimation cryAnimation;

	/**
	 * Seconds left of the fly-away after unlock, counted down from C.BIRD_FLY_TIME; it drives both
	 * the fade and the scale of the flying bird.
	 */
	private float flyTime = 0;
	private int flyFrame = 0;
	private Vector2 flyPosition = new Vector2(0, 0);
	private Vector2 flyVelocity = new Vector2(0, 0);

	private FrameModeAnimation healthAnimation;

	private FrameModeAnimation eatAnimation;
	private FrameModeAnimation breakEffectAnimation;
	private float breakEffectAngle;

	private TextureRegion timeBarCurrentRegion;

	private Runnable onDie;
	private Runnable1 onUnlocked;

	public Cage(VisualMananger visualManager, World world, Rope rope,
			Holder holder, Runnable onDie, Runnable1 onUnlocked) {

		super(UbjectType.CAGE_0, null, visualManager, world);

		this.liveTimeOriginal = holder.getLiveTime();
		this.scoreFactor = holder.getScoreFactor();
		this.liveTime = this.liveTimeOriginal;
		this.finalScore = 0;

		this.normalAnimation = new FrameModeAnimation(0.2f,
				ResourceManager.birdsNormal.get(birdVisualIndex), 2);

		this.cryAnimation = new FrameModeAnimation(0.15f,
				ResourceManager.birdsCry.get(birdVisualIndex), 2);

		this.healthAnimation = new FrameModeAnimation(0.35f,
				ResourceManager.cageHealth, 0);

		this.eatAnimation = new FrameModeAnimation(0.15f, ResourceManager.cageEat, 0);
		this.breakEffectAnimation = new FrameModeAnimation(0.25f,
				ResourceManager.cageBreakEffect, 0);
		// A random angle from 0 up to 2 * C.PI, fixed for the cage's life, so the break effect
		// keeps one orientation.
		this.breakEffectAngle = Global.random.nextFloat() * C.PI * 2;

		// A separate region lets draw() narrow its width without changing ResourceManager.timeBar
		// itself.
		this.timeBarCurrentRegion = new TextureRegion(ResourceManager.timeBar);

		this.onDie = onDie;
		this.onUnlocked = onUnlocked;

		// Connect with body
		tmp_rope = rope;
		tmp_holder = holder;
		// chooseSpecificKind dereferences tmp_rope and tmp_holder, so both must be assigned first.
		// The cage has a single layout, so it is called with kind 0.
		chooseSpecificKind(0);
		connectWithBody();
	}

	/**
	 * Only NORMAL drains time, so HEALTH, UNLOCKED and DIE keep their value. A step that would
	 * reach or pass zero clamps to 0 and calls die(): liveTime 0.3 with deltaTime 0.5 gives 0.
	 * die() sets DIE, so this fires once.
	 */
	private void minusLiveTime(float deltaTime) {
		if (state == UnlockStatus.NORMAL && liveTime > 0) {
			if (liveTime - deltaTime <= 0) {
				liveTime = 0;
				die();
			} else {
				liveTime -= deltaTime;
			}
		}
	}

	@Override
	public void chooseSpecificKind(int kind) {
		// The three bodies, joints and parallel lists are built only while body is null, so later
		// calls change nothing.
		if (body != null) {
			// It is already created
			return;
		}

		super.chooseSpecificKind(kind);

		this.visual = ResourceManager.cage;

		// Create body
		if (tmp_holder.isSetCageInit()) {
			// With a stored initial pose from the holder, the cage starts there; otherwise it
			// starts 1 unit below the rope body at angle 0.
			this.body = world
					.createBody(Factory.getBodyDef(BodyDef.BodyType.DynamicBody,
							tmp_holder.getCageInitX(),
							tmp_holder.getCageInitY(),
							tmp_holder.getCageInitAngle()));
		} else {
			this.body = world.createBody(Factory.getBodyDef(
					BodyDef.BodyType.DynamicBody, v2tmp
							.set(tmp_rope.getBody().getPosition()).sub(0, 1),
					0));
		}
		{
			// Main piece
			this.body
					.createFixture(Factory
							.getFixtureDef(
									Factory.getPolygonShape(
											new Vector2(0, 3.0f),//
											new Vector2(-2.3f, 1.5f),//
											new Vector2(-2.6f, -0.4f),//
											new Vector2(2.6f, -0.4f),//
											new Vector2(2.3f, 1.5f)),//
									0.90f, 0.10f, 0.30f));
			// The cage-side anchor (0, 3.0) is the top vertex of the polygon above, and (0, 0.4)
			// lies on the rope body, so the cage swings below the rope.
			world.createJoint(Factory.getRevoluteJointDef(body,
					tmp_rope.getBody(), false, v2tmp.set(0, 3.0f),
					v2tmp2.set(0, 0.4f)));
			bodies.add(body);
			// The main art is the 80x65 region at the texture origin; the two side pieces use the
			// 40x55 cells of the next row.
			visuals.add(new TextureRegion(ResourceManager.cage, 0 * 80, 0 * 65, 80,
					65));
			visualsDeltaOrigin.add(new Vector2(0, 25));
		}
		{
			// Left piece
			Body bodyI = world.createBody(Factory.getBodyDef(
					BodyDef.BodyType.DynamicBody, body.getPosition(),
					tmp_holder.isSetCageInit() ? tmp_holder.getCageInitAngle()
							: 0));
			// Each side piece starts at the main body's position and angle and is welded there, so
			// the cage moves as one rigid unit until unlock() destroys the welds.
			bodyI.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(
					1.15f * 1.0f, 1.8f, -1.15f * 1.0f, -1.80f - 0.45f, 0),
					0.5f, 0.9f, 0.3f));
			weldJoints.add((WeldJoint) world.createJoint(Factory
					.getWeldJointDef(body, bodyI, false, body.getPosition())));
			bodyI.setUserData(this);
			bodies.add(bodyI);
			visuals.add(new TextureRegion(ResourceManager.cage, 0 * 40, 1 * 55, 40,
					55));
			visualsDeltaOrigin.add(new Vector2(-21, -30));
		}
		{
			// Right piece
			Body bodyI = world.createBody(Factory.getBodyDef(
					BodyDef.BodyType.DynamicBody, body.getPosition(),
					tmp_holder.isSetCageInit() ? tmp_holder.getCageInitAngle()
							: 0));
			bodyI.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(
					1.15f * 1.0f, 1.8f, 1.15f * 1.0f, -1.80f - 0.45f, 0),
					0.5f, 0.9f, 0.3f));
			weldJoints.add((WeldJoint) world.createJoint(Factory
					.getWeldJointDef(body, bodyI, false, body.getPosition())));
			bodyI.setUserData(this);
			bodies.add(bodyI);
			visuals.add(new TextureRegion(ResourceManager.cage, 1 * 40, 1 * 55, 40,
					55));
			visualsDeltaOrigin.add(new Vector2(21, -30));
		}
	}

	public void cry() {
		if (state == UnlockStatus.NORMAL) {
			// Crying lasts 1.5 s and costs C.BIRD_CRY_MINUS_LIVE_TIME, which can end the cage
			// through minusLiveTime; the sounds still play in that case.
			cryTime = 1.5f;
			minusLiveTime(C.BIRD_CRY_MINUS_LIVE_TIME);
			AudioManager.playSound(ResourceManager.birdJumpSound);
			AudioManager.playSound(ResourceManager.birdCrySound);
		}
	}

	@Override
	public void destroyBodyDANGEROUS() {

		// Destroy parts of cage first
		for (WeldJoint joint : weldJoints) {
			// Welds are removed before the bodies they join. After unlock() the list is already
			// empty, so this loop does nothing.
			world.destroyJoint(joint);
		}
		weldJoints.clear();
		for (Body body : bodies) {
			// The main body is skipped here and left to super.destroyBodyDANGEROUS, so it is not
			// destroyed twice.
			if (body != this.body) {
				world.destroyBody(body);
			}
		}
		bodies.clear();

		// Destroy body as usual
		super.destroyBodyDANGEROUS();
	}

	public void die() {
		state = UnlockStatus.DIE;
		if (onDie != null) {
			onDie.run();
		}
	}

	@Override
	public void draw(SpriteBatch batch) {

		Vector2 position = body.getPosition();
		float angle = body.getAngle();
		switch (state) {

		case NORMAL:
		case HEALTH:
			// Layers go back to front: cage back, bird, super.draw, then the cry emotion and the
			// health overlay. The crying bird sits higher, at -0.8 instead of -1.4.
			Helper.drawW(batch, ResourceManager.cageBack, position, angle);
			if (cryTime > 0) {
				Helper.drawW(batch, cryAnimation.getCurrentFrame(true), body
						.getWorldPoint(v2tmp.set(0, -0.8f)), angle);
			} else {
				Helper.drawW(batch, normalAnimation.getCurrentFrame(true),
						body.getWorldPoint(v2tmp.set(0, -1.4f)), angle);
			}
			super.draw(batch);
			if (cryTime > 0) {
				Helper.drawW(batch, ResourceManager.birdsEmotionCry[birdVisualIndex],
						position, angle, v2tmp.set(70, 0));
			}
			if (state == UnlockStatus.HEALTH) {
				Helper.drawW(batch, healthAnimation.getCurrentFrame(false),
						position, angle);
			}
			break;

		case UNLOCKED:
			// After the welds are gone the pieces separate, so each piece is drawn at its own body
			// with its own origin offset.
			for (int i = 0; i < bodies.size(); ++i) {
				Helper.drawW(batch, visuals.get(i), bodies.get(i).getPosition(),
						bodies.get(i).getAngle(), visualsDeltaOrigin.get(i));
			}

			if (flyTime > 0) {
				Color c = batch.getColor();
				// alpha falls from 1 to 0 during the flight, so the scale 0.5 * (1 + alpha)
				// shrinks from 1.0 to 0.5. The tilt is the heading times -0.2; velocity (0, 15)
				// gives atan2 = π/2 and a tilt of about -0.31.
				float alpha = flyTime / C.BIRD_FLY_TIME;
				batch.setColor(1, 1, 1, flyTime / C.BIRD_FLY_TIME);
				Helper.drawW(batch, ResourceManager.birdsFly.get(birdVisualIndex).get(
						flyFrame), flyPosition,
						(float) Math.atan2(flyVelocity.y, flyVelocity.x)
								* -0.2f, 0.5f * (1 + alpha), 0.5f * (1 + alpha));
				// Restores the batch color so later draws are not faded.
				batch.setColor(c);
			}

			if (!breakEffectAnimation.isFinished()) {
				Helper.drawW(batch, breakEffectAnimation.getCurrentFrame(false),
						position, breakEffectAngle);
			}
			break;

		case DIE:
			Helper.drawW(batch, ResourceManager.cageBack, position, angle);
			super.draw(batch);
			Helper.drawW(batch, eatAnimation.getCurrentFrame(false), position,
					angle);
			break;
		}

		// unlock() sets liveTime to 0, so the bar disappears once the cage opens.
		if (liveTime > 0) {
			v2tmp.set(body.getWorldPoint(v2tmp2.set(-3.0f, -5.0f)));
			float back_width = ResourceManager.timeBarBack.getRegionWidth();
			float back_height = ResourceManager.timeBarBack.getRegionHeight();
			// Global.B2R is the pixels-per-metre scale, and C.R2D turns radians into degrees.
			// Each bar is drawn from its left-middle so it shrinks toward its left edge.
			batch.draw(ResourceManager.timeBarBack, v2tmp.x * Global.B2R, v2tmp.y * Global.B2R
					- back_height / 2f, 0, back_height / 2f, back_width,
					back_height, 1, 1, angle * C.R2D);

			// The bar's width follows the fraction of time left: a 100-pixel bar with 3 of 6 s
			// left is 50 pixels, and the int cast truncates.
			timeBarCurrentRegion.setRegionWidth((int) (ResourceManager.timeBar
					.getRegionWidth() * (liveTime / liveTimeOriginal)));
			float width = timeBarCurrentRegion.getRegionWidth();
			float height = timeBarCurrentRegion.getRegionHeight();
			batch.draw(timeBarCurrentRegion, v2tmp.x * Global.B2R, v2tmp.y * Global.B2R
					- height / 2f, 0, height / 2f, width, height, 1, 1, angle
					* C.R2D);
		}
	}

	public int getFinalScore() {
		return this.finalScore;
	}

	public int getMaximumScore() {
		// This is the score for an unlock with all time left; a scoreFactor of 1.5 gives 1500.
		return (int) (1000 * scoreFactor);
	}

	public void health(float time) {
		// Only NORMAL or HEALTH cages heal, and repeated calls add up and restart the animation.
		// Example: original 10, live 8, health(5) makes both 13.
		if (state == UnlockStatus.NORMAL || state == UnlockStatus.HEALTH) {
			state = UnlockStatus.HEALTH;
			liveTime += time;
			if (liveTime > liveTimeOriginal) {
				liveTimeOriginal = liveTime;
			}
			healthAnimation.reset();
		}
	}

	public void multiplyLiveTime(int n) {
		// Scaling both values keeps the remaining fraction, so the time bar and the unlock score
		// keep their proportion.
		liveTime *= n;
		liveTimeOriginal *= n;
	}

	public void unlock() {
		// A scoreFactor of 1.0 with 4 of 8 s left scores 500. A cage whose time is already 0
		// scores 0 and keeps its state, though the sounds below still play.
		if (liveTime > 0) {
			finalScore = (int) (1000 * scoreFactor * (liveTime / liveTimeOriginal));
			state = UnlockStatus.UNLOCKED;
			flyTime = C.BIRD_FLY_TIME;
			flyPosition.set(body.getPosition());
			flyVelocity.set(Global.random.nextFloat() * 15, 15);

			for (WeldJoint joint : weldJoints) {
				world.destroyJoint(joint);
			}
			weldJoints.clear();

			// Index i matches UNLOCK_ANGULAR_IMPULSES, so the main piece turns gently while the
			// side pieces spin in opposite directions.
			for (int i = 0; i < bodies.size(); ++i) {
				bodies.get(i).applyAngularImpulse(
						UNLOCK_ANGULAR_IMPULSES[i] * C.CAGE_UNLOCK_ANGULAR_IMPLUSE, true);
			}
			// Zeroing liveTime hides the time bar and sends any later unlock() into the zero-score
			// branch.
			this.liveTime = 0;
			if (onUnlocked != null) {
				onUnlocked.run(this);
			}
		} else {
			finalScore = 0;
		}
		AudioManager.playSound(ResourceManager.birdFlySound);
		AudioManager.playSound(ResourceManager.cageBreakSound);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		// NORMAL falls through into HEALTH, so both states run the code below.
		switch (state) {

		case NORMAL:

		case HEALTH:
			// The health animation plays once, then the state returns to NORMAL, which resumes
			// draining.
			if (state == UnlockStatus.HEALTH) {
				healthAnimation.advance(deltaTime);
				if (healthAnimation.isFinished()) {
					state = UnlockStatus.NORMAL;
				}
			}

			if (normalAnimation.getFrameIndex(2, 3) == 0) {
				normalAnimation.advance(deltaTime
						/ (EYE_OPEN_FRAME_DURATION_FACTOR * (Global.random.nextFloat() + 1)));
			} else {
				normalAnimation.advance(deltaTime);
			}

			if (cryTime > 0) {
				cryTime -= deltaTime;

				cryAnimation.advance(deltaTime);

				// The shake direction flips each 0.1 s of the cry.
				body.applyLinearImpulse(v2tmp.set((((int) (cryTime / 0.1f)) % 2 == 0 ? 1 : -1)
						* C.CAGE_SHAKE_FACTOR, 0), body.getWorldCenter(), true);
			}

			// In HEALTH this call does nothing, because minusLiveTime requires NORMAL, so time
			// pauses while the health animation plays.
			if (liveTime > 0) {
				minusLiveTime(deltaTime);
			}
			break;

		case UNLOCKED:
			if (flyTime > 0) {
				flyTime -= deltaTime;

				// flyFrame steps whenever the parity of flyTime counted in 0.25-second slices
				// equals it, so the wing frame changes about every 0.25 s.
				if (((int) (flyTime / 0.25f)) % 2 == flyFrame) {
					flyFrame = (flyFrame + 1) % ResourceManager.birdsFly.size;
				}

				// The bird flies in a straight line at the constant velocity set in unlock(): x
				// between 0 and 15, y 15 units per second.
				flyPosition.add(flyVelocity.x * deltaTime, flyVelocity.y
						* deltaTime);
			}

			breakEffectAnimation.advance(deltaTime);
			break;

		case DIE:
			// The eat animation plays once, then holds its last frame.
			if (!eatAnimation.isFinished()) {
				eatAnimation.advance(deltaTime);
			}
			break;
		}
	}

}
