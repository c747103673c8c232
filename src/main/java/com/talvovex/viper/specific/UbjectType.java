/*
 * Enumerates object types, each with fixed details flags and, optionally, its own property keys
 * with matching default values. Keys and defaults are comma-separated strings split when the class
 * loads, so a default cannot contain a comma and both lists must have the same count.
 * getProperties builds a new map from the shared moving defaults in Ubject plus the type's own
 * keys. Ubject uses that map when a definition has no properties yet.
 */
package com.talvovex.viper.specific;

import com.talvovex.viper.common.Any;

import java.util.HashMap;

public enum UbjectType {
	/**
	 * The first flag is canStickIn and the second canReflect; constants given only these two leave
	 * the key and default arrays null.
	 */
	BOTTOM_0(true, false),
	TARGET_BOARD_0(true, false),
	DECORATION_0(false, false, "is_flip".split(","), "false".split(",")),
	INNER_TEXT_0(false, false, "text,scale,color_r,color_g,color_b,color_a"
			.split(","), "you text here,1,1,1,1,1".split(",")),
	GROUND_0(true, false),
	COLUMN_0(true, false),
	ROW_0(true, false, "is_static".split(","), "true".split(",")),
	ARROW_0(false, false),
	CAGE_0(true, false),
	ROPE_0(false, false),
	BOW_0(false, false),
	PLATFORM_0(true, false),
	SOFT_BODY_0(true, false),
	LIGHT_KEEPER_0(true, false),
	FRUIT_0(false, false),
	BOW_APPEARANCE_0(false, false),
	LIGHT_0(false, false, "color_red,color_green,color_blue,color_alpha,distance,rays_factor".split(","), "1,1,1,0.1,40,1".split(",")),

	DOOR_0(true, false, "do_not_set_door_x,do_not_set_door_y,do_not_set_door_angle,density_factor,angle_factor".split(","), "0,0,0,1,1".split(",")),
	ITEM_HELPER_0(false, false, "amount".split(","), "1".split(",")),
	GHOST_0(false, false, "is_flip,pass_duration,unpass_duration".split(","), "false,1,1".split(",")),
	GRAVITY_INVERSE_0(false, false, "is_static,force_factor".split(","), "false,1".split(",")), 
	BOX_0(true, false, "density_factor".split(","), "1".split(",")),
	BOX_IRON_0(false, true, "density_factor".split(","), "1".split(",")),
	ROCK_0(false, false, "n_columns,n_rows".split(","), "1,1".split(",")),
	TELEPORT_0(false, false, "is_make_bow_dynamic".split(","), "false".split(",")), 
	BALANCE_0(false, false, "rotate_factor,density_factor".split(","), "1,1".split(",")), 
	SPRING_0(true, false, "bounce_factor,is_static".split(","), "1,true".split(",")),
	BREAKABLE_0(false, false, "break_force,is_static".split(","), "2,false".split(",")),
	TRANSPORTER_0(false, false, "do_not_set_other_x,do_not_set_other_y,do_not_set_other_angle,increase_force_factor".split(","), "0,0,0,1".split(",")),
	TRIGGER_0(false, false, "do_not_set_other_x,do_not_set_other_y,do_not_set_other_angle,door_length,door_init_close".split(","), "0,0,0,10,true".split(",")),

	ANIMAL_0(true, false, "is_flip,run_velocity".split(","), "false,3".split(",")),
	BRICK_0(false, false, "is_static".split(","), "false".split(",")),
	FIRE_MAKER_0(false, false, "num_arrows".split(","), "1".split(",")),
	GRASS_0(true, false, "density_factor".split(","), "1".split(",")),
	MAGNET_0(true, false, "is_static,force,radius".split(","), "true,1,1".split(",")), 
	HEALTH_BOX_0(false, false, "amount".split(","), "1".split(",")),
	BALLOON_0(false, false, "max_fly_force,min_fly_force,change_fly_force_speed,density_factor".split(","), "10,5,2,1".split(",")),
	BALL_0(true, false, "density_factor,friction,restitution".split(","), "1,0.2,0.6".split(",")),
	SUNMOON_0(true, false, "hitable,num_hits,score".split(","), "false,1,400".split(",")),
	VICE_SHOOTER_0(false, false, "fire_force,rotate_speed,force_change_speed".split(","), "1,0,0".split(",")),
	WILDMILL_0(false, false, "rotate_speed".split(","), "1".split(",")),
	TNT_0(true, false, "radius,explode_force".split(","), "1,1".split(",")),
	HOLDER_0(true, false, "ropes,live_time,score_factor,is_set_cage_init,do_not_set_cage_init_x,do_not_set_cage_init_y,do_not_set_cage_init_angle".split(","), "6,60,1,false,0,0,0".split(","));

	private transient UbjectDetails details;
	private transient String[] propertiesKeys;
	private transient String[] propertiesDefaultValues;

	UbjectType(boolean canStickIn, boolean canReflect) {
		details = new UbjectDetails(canStickIn, canReflect);
	}

	UbjectType(boolean canStickIn, boolean canReflect, String[] propertiesKeys,
			String[] propertiesDefaultValues) {
		this(canStickIn, canReflect);
		this.propertiesKeys = propertiesKeys;
		this.propertiesDefaultValues = propertiesDefaultValues;
	}

	/**
	 * Returns a copy, so the per-constant details, shared by every object of this type, cannot be
	 * changed through it.
	 */
	public UbjectDetails getDetails() {
		return details.clone();
	}

	/**
	 * Moving-range defaults go in first, then the type's own keys, into a map that is new on each
	 * call.
	 */
	public HashMap<String, Any> getProperties() {
		HashMap<String, Any> properties = new HashMap<String, Any>();
		Helper.updateMissingProperties(properties, Ubject.PROPERTIES_MOVING_KEY, Ubject.PROPERTIES_MOVING_DEFAULT_VALUES);
		Helper.updateMissingProperties(properties, propertiesKeys, propertiesDefaultValues);
		return properties;
	}

	/**
	 * Returns the stored array itself, or null for two-argument constants; writing into it changes
	 * what every later caller sees.
	 */
	public String[] getPropertiesDefaultValues() {
		return propertiesDefaultValues;
	}

	public String[] getPropertiesKeys() {
		return propertiesKeys;
	}
}
