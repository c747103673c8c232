/*
 * Game object that ties a Box2D body to a drawable texture region, a type and an editable
 * definition holding string-keyed properties. The constructor fills in properties, registers the
 * object with its VisualMananger for z-ordered drawing, and loads the moving-range properties into
 * float caches. Each update first destroys the body if a destroy was requested. Then, for a
 * kinematic body, it bounces the velocity between the ranges set around the definition's position.
 * toDef writes the body's current pose back into the definition, so it needs a live body.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.Any;

import com.badlogic.gdx.utils.Array;
import java.util.HashMap;

public class Ubject {
	public static final String PROPERTIES_MOVING_LEFT_DISTANCE = "moving_left_distance";
	public static final String PROPERTIES_MOVING_RIGHT_DISTANCE = "moving_right_distance";
	public static final String PROPERTIES_MOVING_TOP_DISTANCE = "moving_top_distance";
	public static final String PROPERTIES_MOVING_BOTTOM_DISTANCE = "moving_bottom_distance";
	public static final String PROPERTIES_MOVING_VELOCITY_X = "moving_velocity_x";
	public static final String PROPERTIES_MOVING_VELOCITY_Y = "moving_velocity_y";
	/**
	 * Paired by position with PROPERTIES_MOVING_DEFAULT_VALUES; both arrays hold seven entries,
	 * and every default is zero.
	 */
	public static final String[] PROPERTIES_MOVING_KEY = new String[] {
			PROPERTIES_MOVING_LEFT_DISTANCE, PROPERTIES_MOVING_RIGHT_DISTANCE,
			PROPERTIES_MOVING_RIGHT_DISTANCE, PROPERTIES_MOVING_TOP_DISTANCE,
			PROPERTIES_MOVING_BOTTOM_DISTANCE, PROPERTIES_MOVING_VELOCITY_X,
			PROPERTIES_MOVING_VELOCITY_Y };

	public static final String[] PROPERTIES_MOVING_DEFAULT_VALUES = new String[] {
			"0", "0", "0", "0", "0", "0", "0" };

	protected UbjectType type;
	protected UbjectDef def;
	protected UbjectDetails details;
	protected VisualMananger visualManager;

	protected TextureRegion visual;
	// offset applied to the visual's origin when drawing on the body
	protected Vector2 visualDeltaOrigin = new Vector2(0, 0);
	protected int zIndex;

	private boolean tobeDestroy;
	private boolean needRemove;

	public World world;
	public Body body;

	private Vector2 velocity;
	
	// position taken from def, used as the center of the moving range
	private Vector2 positionOriginal;
	
	private float cache_left;
	private float cache_right;
	private float cache_top;
	private float cache_bottom;
	private float cache_vx;
	private float cache_vy;

	public Ubject(final UbjectType type, UbjectDef def,
			VisualMananger visualManager, World world) {
		this.type = type;
		this.def = def;

		details = type.getDetails();

		// There are three cases. A def without properties gets the type and the type's full
		// property set. A missing def is replaced by a fresh one holding only the moving
		// properties. A def that already has properties is kept unchanged, including its type
		// field.
		if (this.def != null && this.def.properties == null) {
			this.def.type = type;
			this.def.properties = type.getProperties();
		} else if(this.def == null){
			this.def = new UbjectDef();
			this.def.properties = new HashMap<String, Any>();
			Helper.updateMissingProperties(this.def.properties,
					PROPERTIES_MOVING_KEY, PROPERTIES_MOVING_DEFAULT_VALUES);
		}

		this.visualManager = visualManager;
		this.zIndex = (this.def != null) ? this.def.zIndex : 0;
		// Registering here sorts the manager by the zIndex just set.
		visualManager.add(this);

		visual = null;

		tobeDestroy = false;
		needRemove = false;

		this.world = world;
		body = null;

		velocity = new Vector2(0, 0);
		positionOriginal = new Vector2(0,0);;
		
		if(this.def!=null){
			positionOriginal.set(this.def.x, this.def.y);
		}

		cache_left = 0f;
		cache_right = 0f;
		cache_top = 0f;
		cache_bottom = 0f;
		cache_vx = 0f;
		cache_vy = 0f;

		// These calls fill the cache fields that update reads, and the velocity calls also seed
		// velocity; if a moving key is absent, HashMap returns null and the call throws
		// NullPointerException.
		getMovingLeftDistance();
		getMovingRightDistance();
		getMovingTopDistance();
		getMovingBottomDistance();
		getMovingVelocityX();
		getMovingVelocityY();
	}

	public void chooseSpecificKind(int kind) {
		if (def != null) {
			def.specificKind = kind;
		}
	}

	protected void connectWithBody() {
		if (body != null) {
			body.setUserData(this);
		}
	}

	public void destroy() {
		tobeDestroy = true;
		needRemove = true;
	}

	/**
	 * Body and joints are removed at once, so this must not run while the world is stepping;
	 * afterwards draw and toDef have no body to use.
	 */
	public void destroyBodyDANGEROUS() {
		// destroy related joints
		if (body != null) {
			Array<JointEdge> jointList = body.getJointList();
			// Element 0 is always taken, so the loop ends only because each destroyJoint call
			// drops that joint from this body's list.
			while (jointList.size > 0) {
				world.destroyJoint(jointList.get(0).joint);
			}

			// destroy body
			body.getWorld().destroyBody(body);
			body = null;
		}
	}

	/**
	 * As with destroy, the body goes at the next update, but isNeedRemove stays false.
	 */
	public void destroyKeepVisual() {
		tobeDestroy = true;
		needRemove = false;
	}

	private final Vector2 v2tmp = new Vector2(0, 0);

	public void draw(SpriteBatch batch) {
		if (visual != null && body != null) {
			Helper.drawW(batch, visual, body.getPosition(), body.getAngle(),
					visualDeltaOrigin);
		}
	}

	public void drawAsHint(SpriteBatch batch, float x, float y, float angle) {
		if (visual != null) {
			// Reuses v2tmp as a scratch vector, so no Vector2 is allocated per call.
			Helper.drawW(batch, visual, v2tmp.set(x, y), angle);
		}
	}

	public Body getBody() {
		return body;
	}

	public UbjectDef getDef() {
		return def;
	}

	public UbjectDetails getDetails() {
		return details;
	}

	/**
	 * Each getter rereads its property and refreshes the cache; update only sees a changed
	 * property after the matching getter runs again.
	 */
	public float getMovingBottomDistance() {
		cache_bottom = def.properties.get(PROPERTIES_MOVING_BOTTOM_DISTANCE)
				.getFloat();
		return cache_bottom;
	}

	public float getMovingLeftDistance() {
		cache_left = def.properties.get(PROPERTIES_MOVING_LEFT_DISTANCE)
				.getFloat();
		return cache_left;
	}

	public float getMovingRightDistance() {
		cache_right = def.properties.get(PROPERTIES_MOVING_RIGHT_DISTANCE)
				.getFloat();
		return cache_right;
	}

	public float getMovingTopDistance() {
		cache_top = def.properties.get(PROPERTIES_MOVING_TOP_DISTANCE)
				.getFloat();
		return cache_top;
	}

	public float getMovingVelocityX() {
		cache_vx = def.properties.get(PROPERTIES_MOVING_VELOCITY_X).getFloat();
		velocity.x = cache_vx;
		return cache_vx;
	}

	public float getMovingVelocityY() {
		cache_vy = def.properties.get(PROPERTIES_MOVING_VELOCITY_Y).getFloat();
		velocity.y = cache_vy;
		return cache_vy;
	}

	public int getSpecificKind() {
		return def != null ? def.specificKind : 0;
	}

	public UbjectType getType() {
		return type;
	}

	public int getZIndex() {
		return zIndex;
	}

	public boolean isNeedRemove() {
		return needRemove;
	}

	/**
	 * Pass false when the caller rearranges the manager's list itself, as VisualMananger's move
	 * methods do; true resorts the list and widens its bounds.
	 */
	public void setZIndex(int zIndex, boolean keepVisualOrder) {
		this.zIndex = zIndex;

		if (visualManager != null && keepVisualOrder)
			visualManager.updateZIndex(this);
	}

	/**
	 * Needs a non-null body; the def returned is this object's own instance.
	 */
	public UbjectDef toDef() {
		def.x = body.getPosition().x;
		def.y = body.getPosition().y;
		def.angle = body.getAngle();
		def.zIndex = zIndex;
		return def;
	}

	public void update(float delta) {
		if (tobeDestroy) {
			destroyBodyDANGEROUS();
		}

		if (body != null && body.getType() == BodyType.KinematicBody) {

			// Works on a copy of the position in v2tmp; only the velocity is applied to the body.
			v2tmp.set(body.getPosition());

			// Bounds apply only when at least one side distance is positive. For example, original
			// x 5 with left 2 and right 3 gives the range 3 to 8, and at x 8.2 the x velocity
			// flips sign.
			if (cache_left > 0 || cache_right > 0) {
				if (v2tmp.x < positionOriginal.x - cache_left) {
					v2tmp.x = positionOriginal.x - cache_left;
					velocity.x *= -1;
				} else if (v2tmp.x > positionOriginal.x + cache_right) {
					v2tmp.x = positionOriginal.x + cache_right;
					velocity.x *= -1;
				}
			}
			
			if(cache_top > 0 || cache_bottom > 0){
				if (v2tmp.y < positionOriginal.y - cache_bottom) {
					v2tmp.y = positionOriginal.y - cache_bottom;
					velocity.y *= -1;
				} else if (v2tmp.y > positionOriginal.y + cache_top) {
					v2tmp.y = positionOriginal.y + cache_top;
					velocity.y *= -1;
				}
			}
			
			body.setLinearVelocity(velocity);
		}
	}
}
