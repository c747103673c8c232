/*
 * Integer layout identifiers. MainActivity passes activity_main to setContentView.
 */
package com.talvovex.listapp;

public final class LayoutIds {
	public static final int activity_main = 0x7F030000;
	public static final int popup_dialog = 0x7F030001;
	public static final int popup_dialog_quit = 0x7F030002;
}
