/*
 * Stand-in for Google Play services' interstitial ad (com.google.android.gms.ads, not served on
 * Maven Central); it never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }
}
