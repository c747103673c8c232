/*
 * Integer view identifiers for banner buttons, close, yes and no buttons, a tile button, a frame
 * and the settings menu item.
 */
package com.talvovex.listapp;

public final class ViewIds {
	public static final int btnBanner = 0x7F090006;
	public static final int btnBanner1 = 0x7F090009;
	public static final int btnBanner2 = 0x7F09000A;
	public static final int btnClose = 0x7F090007;
	public static final int btnNo = 0x7F09000C;
	public static final int btnYes = 0x7F09000B;
	public static final int btntile = 0x7F090008;
	public static final int frame = 0x7F090005;
	public static final int menu_settings = 0x7F09000D;
}
