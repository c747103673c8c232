/*
 * Builds the Android screen and wires billing. The libGDX game view is the first child of a
 * relative layout, and the partner ad view is added after it in the top right corner. Ads are then
 * initialized and the layout becomes the content view. The billing observer records whether
 * billing is supported and whether a purchase is in progress. When a purchase ends, it posts the
 * stored success or failure runnable to the game's update thread through Director. The observer is
 * registered in onCreate and removed in onDestroy, which also disposes the partner ads.
 */
package com.talvovex.freethebirds;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.PlatformSpecific.PlatformType;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.IBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;

/**
 * The Android start: the game view with the partner banner over its top right corner, billing
 * and the Facebook login for AndroidPlatform.
 */
public class MainActivity extends AndroidApplication {

    SharedPreferences preferences;
    Runnable afterShare;
    String statusText;
    FacebookLoginManager loginManager;
    boolean purchasing;
    /**
     * Runnables for the end of a purchase: onPurchased for PURCHASED, onPurchaseFailed for any
     * other final state. Either may be null, and then nothing is posted.
     */
    Runnable onPurchased;
    Runnable onPurchaseFailed;
    boolean billingChecked;

    private final IBillingObserver billingObserver = new IBillingObserver() {
        @Override
        public void onBillingChecked(boolean supported) {
            // Answers checkBillingSupported, which onCreate calls after registering this observer.
            billingChecked = supported;
        }

        @Override
        public void onPurchaseIntent(String itemId) {
            // Set when the purchase flow opens; the state change below clears it.
            purchasing = true;
        }

        @Override
        public void onPurchaseStateChanged(String itemId, PurchaseState state) {
            purchasing = false;
            // Any state other than PURCHASED takes the failure path.
            Runnable result = (state == PurchaseState.PURCHASED) ? onPurchased : onPurchaseFailed;
            if (result != null) {
                // Posted, not run here, so the game code runs on the update thread rather than on
                // the billing callback's thread.
                Director.postRunOnUpdateThread(result);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getPreferences(MODE_PRIVATE);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Written by AndroidPlatform.saveNumSamplesIndex, so it takes effect at the next start.
        config.numSamples = preferences.getInt("NUM_SAMPLES", config.numSamples);
        // The game's 960x640 pictures are not powers of two, which GL 1.x does not take by default.
        Texture.setEnforcePotImages(false);

        AndroidPlatform platform = new AndroidPlatform(this, PlatformType.Android_Desktop);
        RelativeLayout layout = new RelativeLayout(this);
        // The game view is added before the ad view, so the ad view is drawn over it.
        layout.addView(initializeForView(new FreeTheBirdsGame(platform), config));
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The ad view is aligned to the parent's top and right, so it sits over the game's top
        // right corner.
        layout.addView(PartnerAdsHelper.init(this), adParams);
        AdManager.initAds(this, new AdView(this), new InterstitialAd(this));
        setContentView(layout);

        BillingController.registerObserver(billingObserver);
        // Registering first means the supported-or-not answer reaches the observer.
        BillingController.checkBillingSupported(this);
        loginManager = new FacebookLoginManager();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the billing controller from calling a destroyed activity's observer.
        BillingController.unregisterObserver(billingObserver);
        PartnerAdsHelper.dispose();
        super.onDestroy();
    }
}
