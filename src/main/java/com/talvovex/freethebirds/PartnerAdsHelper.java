/*
 * Holds one static banner ad view for an Android activity. init creates the view, starts loading
 * an ad and returns it hidden so the caller can add it to a layout. The show methods make it
 * visible, hideAds hides it on the UI thread, and dispose destroys it.
 */
package com.talvovex.freethebirds;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class PartnerAdsHelper {
	private static AdView view = null;
    private static Activity activity = null;
	/**
	 * Must run before hideAds, which posts its work through the stored activity.
	 */
	public static View init(Activity pActivity) {
	     activity = pActivity;
         // Create an ad.
         view = new AdView(activity, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
         // Initiate a generic request to load it with an ad.
         view.loadAd(new AdRequest());
         // The view stays hidden until one of the show methods is called.
         view.setVisibility(View.GONE);

         return view;
	}
	
	public static void showAdsTopLeft() {
	    showAdsPosition(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
	}
	
	public static void showAdsTopRight() {
	    showAdsPosition(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
	}

	public static void showAdsBottomLeft() {
	    showAdsPosition(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	public static void showAdsBottomRight() {
	    showAdsPosition(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	public static void showAdsTopCenter() {
	    showAdsPosition(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
	}

	public static void showAdsBottomCenter() {
	    showAdsPosition(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	public static void showAdsCenterRight() {
	    showAdsPosition(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
	}

	public static void hideAds() {
		// Android views may only be changed on the UI thread, so the change is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        if (view != null)
		            view.setVisibility(View.GONE);
			}
		});
	}
	
	public static void dispose() {
		if (view != null) {
			view.destroy();
		}
		// After this call, the show and hide calls do nothing until init runs again.
		view = null;
	}


    private static void showAdsPosition(int pRelativeLayoutX, int pRelativeLayoutY) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

}
