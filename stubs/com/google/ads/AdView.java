/*
 * Stand-in for the old AdMob SDK's banner view (com.google.ads, not served on Maven Central): a
 * plain empty view that never loads or shows an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
