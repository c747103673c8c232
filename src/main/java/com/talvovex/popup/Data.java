/*
 * Holds a popup entry's link and image address as public fields.
 */
package com.talvovex.popup;

public class Data
{
	public String url;
	public String imageUrl;
}
