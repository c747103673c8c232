/*
 * Five integer string identifiers, such as the app name and settings label, as named constants.
 */
package com.talvovex.listapp;

public final class StringIds {
	public static final int app_name = 0x7F05001B;
	public static final int default_link = 0x7F05001F;
	public static final int hello_world = 0x7F05001C;
	public static final int menu_settings = 0x7F05001D;
	public static final int title_activity_main = 0x7F05001E;
}
