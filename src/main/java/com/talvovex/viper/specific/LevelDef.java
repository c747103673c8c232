/*
 * Holds one level's definition: a start position, level bounds, the list of object definitions and
 * a string-keyed property map of Any values. The map is seeded from two parallel arrays of keys
 * and default strings. Every typed getter looks its key up and converts the stored value again on
 * each call, so there are no cached copies to keep in sync. The two star thresholds can be
 * overridden by temporary values that are marked transient, and getNextID hands out increasing IDs
 * from a counter that lives with the level.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.viper.common.Any;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelDef {
	
	private final static transient String NAME = "name";
	private final static transient String THEME = "theme";
	private final static transient String ZOOM_FACTOR = "zoom_factor";
	private final static transient String FOLLOW_ARROW_X = "is_follow_arrow_x";
	private final static transient String FOLLOW_ARROW_Y = "is_follow_arrow_y";
	private final static transient String INIT_CAMERA_X = "init_camera_x";
	private final static transient String INIT_CAMERA_Y = "init_camera_y";
	
	private final static transient String BOW_FORCE_FACTOR = "bow_force_factor";
	private final static transient String NUM_ARROWS = "num_arrows";
	private final static transient String STARS_3 = "stars_3";
	private final static transient String STARS_2 = "stars_2";
	
	private final static transient String EARTH_QUAKE_FORCE = "earth_quake_force";
	private final static transient String GRAVITY_FACTOR = "gravity_factor";
	private final static transient String WIND_MAX = "wind_max";
	private final static transient String WIND_MIN = "wind_min";
	private final static transient String WIND_CHANGE_SPEED = "wind_change_speed";
	
	private final static transient String BOW_IS_STATIC = "bow_is_static";
	private final static transient String BOW_LEFT_DISTANCE = "bow_left_distance";
	private final static transient String BOW_RIGHT_DISTANCE = "bow_right_distance";
	private final static transient String BOW_TOP_DISTANCE = "bow_top_distance";
	private final static transient String BOW_BOTTOM_DISTANCE = "bow_bottom_distance";
	private final static transient String BOW_VELOCITY_X = "bow_velocity_x";
	private final static transient String BOW_VELOCITY_Y = "bow_velocity_y";

	private final static transient String LIGHTS_ENABLE = "lights_enable";
	
	private final static transient String LIGHTS_AMBIENT_R = "lights_ambient_r";
	private final static transient String LIGHTS_AMBIENT_G = "lights_ambient_g";
	private final static transient String LIGHTS_AMBIENT_B = "lights_ambient_b";
	private final static transient String LIGHTS_AMBIENT_A = "lights_ambient_a";
	
	private static final transient String NOTE_BOOK_PAGE = "note_book";
	
	/**
	 * Parallel to PROPERTIES_DEFAULT_VALUES: the default at position i belongs to the key at
	 * position i. Both arrays currently hold 29 entries, so a key must be added or removed at the
	 * same position in both. The constructor and LevelManager's missing-property pass depend on
	 * that pairing.
	 */
	public final static transient String[] PROPERTIES_KEY = {
		NAME, THEME, ZOOM_FACTOR, FOLLOW_ARROW_X, FOLLOW_ARROW_Y, INIT_CAMERA_X, 
		INIT_CAMERA_Y, BOW_FORCE_FACTOR, NUM_ARROWS, STARS_3, STARS_2, EARTH_QUAKE_FORCE,
		GRAVITY_FACTOR, WIND_MAX, WIND_MIN, WIND_CHANGE_SPEED, BOW_IS_STATIC, BOW_LEFT_DISTANCE, 
		BOW_RIGHT_DISTANCE, BOW_TOP_DISTANCE, BOW_BOTTOM_DISTANCE, BOW_VELOCITY_X, BOW_VELOCITY_Y,
		LIGHTS_ENABLE,
		LIGHTS_AMBIENT_R, LIGHTS_AMBIENT_G, LIGHTS_AMBIENT_B, LIGHTS_AMBIENT_A,
		NOTE_BOOK_PAGE
	};
	
	/**
	 * For example, "5" pairs with num_arrows, "1" with gravity_factor and "0.05" with
	 * lights_ambient_a.
	 */
	public final static transient String[] PROPERTIES_DEFAULT_VALUES = {
		"noname", "day", "1", "false", "false", "0", 
		"0", "1", "5", "0", "0", "0", 
		"1", "0", "0", "0", "true", "0", "0", "0",  "0", "0", "0",
		"false",
		"0", "0", "0", "0.05",
		"-1"
	};
	
	/**
	 * New levels start at (10, -8), with both bound corners at the origin until set.
	 */
	public Vector2 startPosition = new Vector2(10, -8);
	public Vector2 topLeft = new Vector2(0, 0);
	public Vector2 bottomRight = new Vector2(0, 0);
	public ArrayList<UbjectDef> ubjectsDef = new ArrayList<UbjectDef>();
	public HashMap<String, Any> properties = new HashMap<String, Any>();
	/**
	 * Unlike the star overrides below, this counter is not transient.
	 */
	protected int nextID = 0;
	
	/**
	 * Star overrides: zero means "no override", so an override of 0 can never hide a nonzero
	 * stored threshold.
	 */
	private transient int tmp_stars2 = 0;
	private transient int tmp_stars3 = 0;
	
	public int index = 0;
	
	public LevelDef() {
		this(0);
	}
	
	public LevelDef(int index) {
		
		// Initialize properties
		this.index = index;
		// The loop is bounded by the key array, so a shorter defaults array would throw
		// ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < PROPERTIES_KEY.length; i++) {
			properties.put(PROPERTIES_KEY[i], 
					new Any(PROPERTIES_DEFAULT_VALUES[i]));
		}
	}
	
	/**
	 * Returns the temporary override when it is nonzero, otherwise parses stars_2, which defaults
	 * to "0".
	 */
	public int get2Stars() {
		if (tmp_stars2 != 0) return tmp_stars2;
		return properties.get(STARS_2).getInt();
	}

	public int get3Stars() {
		if (tmp_stars3 != 0) return tmp_stars3;
		return properties.get(STARS_3).getInt();
	}

	/**
	 * Each getter fails with a NullPointerException if its key is absent from the map; readLevel
	 * refills missing keys after deserialization to prevent that.
	 */
	public float getBowBottomDistance() {
		return properties.get(BOW_BOTTOM_DISTANCE).getFloat();
	}

	public float getBowForceFactor() {
		return properties.get(BOW_FORCE_FACTOR).getFloat();
	}

	public float getBowLeftDistance() {
		return properties.get(BOW_LEFT_DISTANCE).getFloat();
	}

	public float getBowRightDistance() {
		return properties.get(BOW_RIGHT_DISTANCE).getFloat();
	}

	public float getBowTopDistance() {
		return properties.get(BOW_TOP_DISTANCE).getFloat();
	}

	public float getBowVelocityX() {
		return properties.get(BOW_VELOCITY_X).getFloat();
	}
	
	public float getBowVelocityY() {
		return properties.get(BOW_VELOCITY_Y).getFloat();
	}

	public float getEarthQuakeForce() {
		return properties.get(EARTH_QUAKE_FORCE).getFloat();
	}

	public float getGravityFactor() {
		return properties.get(GRAVITY_FACTOR).getFloat();
	}

	public float getInitCameraX() {
		return properties.get(INIT_CAMERA_X).getFloat();
	}

	public float getInitCameraY() {
		return properties.get(INIT_CAMERA_Y).getFloat();
	}
	
	/**
	 * Builds a new Color on each call; with the defaults that is (0, 0, 0, 0.05).
	 */
	public Color getLightAmbientColor() {
		return new Color(
				properties.get(LIGHTS_AMBIENT_R).getFloat(),
				properties.get(LIGHTS_AMBIENT_G).getFloat(),
				properties.get(LIGHTS_AMBIENT_B).getFloat(),
				properties.get(LIGHTS_AMBIENT_A).getFloat());
	}

	public String getName() {
		return properties.get(NAME).getString();
	}
	
	/**
	 * Post-increment: the first call returns 0 and the next returns 1.
	 */
	public int getNextID() {
		return nextID++;
	}

	public int getNumberArrows() {
		return properties.get(NUM_ARROWS).getInt();
	}

	/**
	 * Unknown theme strings resolve to DAY inside parseTheme.
	 */
	public Theme getTheme() {
		return Theme.parseTheme(properties.get(THEME).getString());
	}

	public float getWindChangeSpeed() {
		return properties.get(WIND_CHANGE_SPEED).getFloat();
	}

	public float getWindMax() {
		return properties.get(WIND_MAX).getFloat();
	}

	public float getWindMin() {
		return properties.get(WIND_MIN).getFloat();
	}
	
	public float getZoomFactor() {
		return properties.get(ZOOM_FACTOR).getFloat();
	}

	public boolean isBowStatic() {
		return properties.get(BOW_IS_STATIC).getBoolean();
	}

	/**
	 * Any nonzero force counts, including a negative one.
	 */
	public boolean isEarthQuake() {
		return getEarthQuakeForce() != 0;
	}
	
	/**
	 * True when either axis follows; use the per-axis getters to know which.
	 */
	public boolean isFollowArrow() {
		return properties.get(FOLLOW_ARROW_X).getBoolean()
				|| properties.get(FOLLOW_ARROW_Y).getBoolean();
	}
	
	public boolean isFollowArrowX() {
		return properties.get(FOLLOW_ARROW_X).getBoolean();
	}
	
	public boolean isFollowArrowY() {
		return properties.get(FOLLOW_ARROW_Y).getBoolean();
	}
	
	public boolean isLightEnable() {
		return properties.get(LIGHTS_ENABLE).getBoolean();
	}
	
	/**
	 * Passing 0 clears the override and restores the stored stars_2 value.
	 */
	public void tmpSet2Stars(int stars) {
		tmp_stars2 = stars;
	}
	
	public void tmpSet3Stars(int stars) {
		tmp_stars3 = stars;
	}
	
}
