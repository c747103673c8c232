/*
 * Stand-in for the maker's ad library (com.talvovex.ads), which is not served: an ad manager
 * that is started and destroyed and shows no ads. The flags are taken and ignored.
 */
package com.talvovex.ads;

import android.app.Activity;

public class AdManager {

	public AdManager(Activity activity, boolean flag1, boolean flag2) {
	}

	public void start() {
	}

	public void destroy() {
	}
}
