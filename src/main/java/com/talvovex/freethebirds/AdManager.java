/*
 * Static helper that holds the activity and maps each banner entry point to a pair of
 * RelativeLayout alignment rules, which it passes to placeAd. initAds must run first, because it
 * sets the shared activity field that the rest of the class relies on. initAds reads the default
 * display's metrics and returns null. Each show and hide method only forwards a horizontal rule
 * and a vertical rule.
 */
package com.talvovex.freethebirds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    
    /**
     * Set by initAds and null until then.
     */
    private static Activity activity;
    
    private static int count = 0;
    
    public static View initAds(Activity act, AdView admobBanner, InterstitialAd admobInterstitial) {
        activity = act;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scaleWidth = metrics.widthPixels;
        // Keeps the shorter screen side. For example, a 1280x720 display gives 720 whichever way
        // the device is held.
        float scaleHeight = (metrics.heightPixels < metrics.widthPixels) ? metrics.heightPixels : metrics.widthPixels;
        return null;
    }

    public static void showBannerTop() {
        placeAd(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
    }
    
    /**
     * Callers pass the horizontal rule first and the vertical rule second.
     */
    private static void placeAd(int horizontalRule, int verticalRule) {
        
    }

    public static void showBannerBottom() {
        placeAd(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
    }

    public static void showSmallBanner() {
        placeAd(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public static void showLargeBanner() {
        placeAd(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
    
    public static void showRectangle() {
        placeAd(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
    }

    public static void hideBanner() {
        placeAd(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
    
    public static void showSquare() {
        placeAd(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
    }

    public static void hideAds() {
    }

    public static void pauseAds() {
    }
    
}
