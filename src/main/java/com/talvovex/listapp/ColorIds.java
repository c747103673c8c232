/*
 * Integer color identifiers held as named constants, one for each color name.
 */
package com.talvovex.listapp;

public final class ColorIds {
  public static final int translucent = 0x7F04000A;
  public static final int gray = 0x7F04000B;
  public static final int darkgray = 0x7F04000C;
}
