/*
 * Integer codes one to three for the popup categories.
 */
package com.talvovex.popup;

public class PopupContants
{
	public static final int NORMAL = 1;
	public static final int KIDS = 2;
	public static final int AMAZON = 3;
	
}
