/*
 * Two integer style identifiers: a dialog style and its quit variant.
 */
package com.talvovex.listapp;

public final class StyleIds {
	public static final int Dialog = 0x7F070000;
	public static final int Dialog_Quit = 0x7F070001;
}
