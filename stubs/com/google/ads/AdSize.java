/*
 * Stand-in for the old AdMob SDK's banner size (com.google.ads, not served on Maven Central).
 */
package com.google.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
