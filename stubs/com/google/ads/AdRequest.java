/*
 * Stand-in for the old AdMob SDK's ad request (com.google.ads, not served on Maven Central); it
 * carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
