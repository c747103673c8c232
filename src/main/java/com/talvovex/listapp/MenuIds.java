/*
 * Holds the single menu identifier that MainActivity inflates into its options menu.
 */
package com.talvovex.listapp;

public final class MenuIds {
	public static final int activity_main = 0x7F080000;
}
