/*
 * An Android activity that shows the main layout, starts an AdManager when it is created, and
 * builds a BannerAd. Whenever a touch ends on the activity, it shows that banner unless the banner
 * is already visible. onDestroy destroys the banner and then the manager, and only after that runs
 * the superclass cleanup.
 */
package com.talvovex.listapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;

import com.talvovex.ads.AdManager;
import com.talvovex.ads.BannerAd;
import com.talvovex.ads.ExitDialog;

public class MainActivity extends Activity {
	AdManager adManager;
	ExitDialog exitDialog;
	BannerAd bannerAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        adManager = new AdManager(this, false, true);
        adManager.start();
        bannerAd = new BannerAd(this, false, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.activity_main, menu);
        return true;
    }
    
    @Override
    protected void onDestroy(){
    	bannerAd.destroy();
    	adManager.destroy();
    	super.onDestroy();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP triggers the banner, so one tap asks to show it once rather than on every
		// down or move event. The isShowing check stops show from being called again while the
		// banner is visible.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!bannerAd.isShowing()) {
				bannerAd.show();
			}
		}
		return super.onTouchEvent(event);
	}

}
