/*
 * Four named integer constants for banner and close drawables, fixed at compile time.
 */
package com.talvovex.listapp;

public final class DrawableIds {
	public static final int banner_default_exit = 0x7F020002;
	public static final int banner_default0 = 0x7F020000;
	public static final int banner_default1 = 0x7F020001;
	public static final int close = 0x7F020003;
}
