/*
 * Stand-in for the maker's ad library (com.talvovex.ads), which is not served: a banner that
 * only remembers whether it was shown; it loads and draws nothing. The flag and the int are
 * taken and ignored.
 */
package com.talvovex.ads;

import android.app.Activity;

public class BannerAd {

	boolean showing;

	public BannerAd(Activity activity, boolean flag, int value) {
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		showing = true;
	}

	public void destroy() {
		showing = false;
	}
}
