/*
 * Stand-in for Google Play services' banner view (com.google.android.gms.ads, not served on Maven
 * Central): a plain empty view that never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
