/*
 * Lists level themes, each pairing a background index with an Environment. parseTheme turns a
 * stored theme string, either a digit or a name compared without regard to case, into a constant.
 */
package com.talvovex.viper.specific;

public enum Theme {
	DAY(0, Environment.NONE),
	NIGHT(1, Environment.SHOOTING_STAR),
	HOUSE(2, Environment.NONE),
	CAVE(3, Environment.NONE),
	GHOST(4, Environment.NONE);
	
	private int backgroundIndex;
	private Environment environment;
	
	private Theme(int backgroundIndex, Environment environment) {
		this.backgroundIndex = backgroundIndex;
		this.environment = environment;
	}
	
	/**
	 * Example: "Night" and "1" both give NIGHT, while "5" falls through to DAY. A null key throws
	 * NullPointerException at the first comparison.
	 */
	public static Theme parseTheme(String key) {
		if (key.equalsIgnoreCase("0")
				|| key.equalsIgnoreCase("day")) return DAY;
		if (key.equalsIgnoreCase("1")
				|| key.equalsIgnoreCase("night")) return NIGHT;
		if (key.equalsIgnoreCase("2")
				|| key.equalsIgnoreCase("house")) return HOUSE;
		if (key.equalsIgnoreCase("3")
				|| key.equalsIgnoreCase("cave")) return CAVE;
		if (key.equalsIgnoreCase("4")
				|| key.equalsIgnoreCase("ghost")) return GHOST;
		return DAY;
	}
	
	public int getBackgroundIndex() {
		return backgroundIndex;
	}
	
	public Environment getEnvironment() {
		return environment;
	}
}
