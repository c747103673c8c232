/*
 * Android side of the engine's platform hooks. Most hooks post a small Runnable to the activity's
 * UI thread (toasts, ad tasks, the purchase dialog, social login); the others call Android
 * services directly. Purchases go either through the billing controller in iapRequest or through
 * an SMS flow: confirmPurchase shows a dialog, its buy button calls sendSms, and the send result
 * comes back through a one-shot broadcast receiver. Purchase outcomes are posted to the engine's
 * update thread through Director. Shared state lives on the activity: preferences, the stored
 * purchase callbacks, and the purchasing and billingChecked flags.
 */
package com.talvovex.freethebirds;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.SmsManager;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.PlatformSpecific;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import net.robotmedia.billing.BillingController;

class AndroidPlatform extends PlatformSpecific {
    
    /**
     * Supplies the random suffix that gives every sent-SMS action a unique string, so each result
     * broadcast matches only the receiver registered for that message.
     */
    private static final SecureRandom SMS_ACTION_RANDOM = new SecureRandom();

    final MainActivity activity;

    AndroidPlatform(MainActivity activity, PlatformType platformType) {
        super(platformType);
        this.activity = activity;
    }

    /**
     * Sends one SMS to phoneNumber with the given message, then runs exactly one of the
     * callbacks once the radio reports the send result.
     */
    final void sendSms(String phoneNumber, String message, Runnable onSuccess, Runnable onFailure) {
        // Two random 64-bit values in hex give SMS_SENT. followed by up to 32 hex digits. A
        // receiver filtered on this exact action ignores the results of other sends.
        String sentAction = "SMS_SENT." + Long.toHexString(SMS_ACTION_RANDOM.nextLong())
                + Long.toHexString(SMS_ACTION_RANDOM.nextLong());
        Intent sentIntent = new Intent(sentAction);
        // setPackage limits delivery of the sent broadcast to components of this app.
        sentIntent.setPackage(activity.getPackageName());
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, sentIntent, 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_DELIVERED"), 0);
        // The receiver is registered before the send starts, so it is already listening when the
        // result arrives. It unregisters itself on its first broadcast.
        activity.registerReceiver(new SmsResultReceiver(this, onSuccess, onFailure), new IntentFilter(sentAction));        
        // The delivery intent carries a fixed action, and no receiver for it is registered in this
        // method.
        SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    @Override
    public void saveNumSamplesIndex(int sampleCount) {
        // commit writes synchronously under the key NUM_SAMPLES.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putInt("NUM_SAMPLES", sampleCount);
        editor.commit();
    }

    @Override
    public void showBackgroundMessage(String text) {
        activity.runOnUiThread(new ToastTask(this, text));
    }

    @Override
    public void facebookPublish(String text, Runnable afterShare) {
        // The callback is stored on the activity before the login task is posted, so the activity
        // holds it by the time that task runs.
        activity.afterShare = afterShare;
        activity.runOnUiThread(new FacebookLoginTask(this, text));
    }

    public void trackLevelStarted(int currentLevel) {
        Map<String, String> dataParameters = new HashMap<String, String>();
        dataParameters.put("Level", currentLevel + "");
    }

    public void trackLevelEnded(int currentLevel) {
        Map<String, String> dataParameters = new HashMap<String, String>();
        dataParameters.put("Level", currentLevel + "");
    }

    @Override
    public void iapRequest(IAPPack product, Runnable onSuccess, Runnable onFailure) {
        // Both rejection branches post onFailure to the update thread rather than running it
        // directly. A null failure callback is skipped.
        if (iapIsAvailable()) {
            // While a purchase is in progress, a second request is refused, so the callbacks
            // already stored are not overwritten.
            if (!activity.purchasing) {
                BillingController.requestPurchase(activity.getApplicationContext(), product.getItemID());
                // These callbacks replace any left on the activity by an earlier request.
                activity.onPurchased = onSuccess;
                activity.onPurchaseFailed = onFailure;
            } else {
                if (onFailure != null) {
                    Director.postRunOnUpdateThread(onFailure);
                }
            }
        } else {
            if (onFailure != null) {
                Director.postRunOnUpdateThread(onFailure);
            }
        }

    }

    @Override
    protected boolean iapIsAvailable() {
        // Availability is whatever the activity has recorded in billingChecked.
        return activity.billingChecked;
    }

    @Override
    public void showAds(int position, float ratioX, float ratioY, float ratioWidth, float ratioHeight) {
        if (Config.isAds()) {
            activity.runOnUiThread(new AdEventTask(this));
        }
    }

    public void confirmPurchase(IAPPack product, final Runnable onPurchased, final Runnable onPurchaseFailed) {
        // Each matched item ID selects a Vietnamese confirmation prompt. Any other ID leaves the
        // dialog message empty.
        String text = "";
        if (product.getItemID() == "com.talvovex.freethebirds.doubblearrows") {
            text = "Bạn muốn nhân đôi số mũi tên bằng 1 tin nhắn 15000vnd? Quảng cáo cũng sẽ được gỡ bỏ!";
        } else if (product.getItemID() == "com.talvovex.freethebirds.doubletime") {
            text = "Bạn muốn nhân đôi thời gian bằng 1 tin nhắn 15000vnd? Quảng cáo cũng sẽ được gỡ bỏ!";
        } else if (product.getItemID() == "com.talvovex.freethebirds.skiplevel") {
            text = "Bạn muốn bỏ qua level này để đến level sau bằng 1 tin nhắn 15000vnd? Quảng cáo cũng sẽ được gỡ bỏ!";
        } else if (product.getItemID() == "com.talvovex.freethebirds.unlockchapter") {
            text = "Bạn muốn chơi cảnh này bằng 1 tin nhắn 15000vnd? Quảng cáo cũng sẽ được gỡ bỏ!";
        } else if (product.getItemID() == "com.talvovex.freethebirds.hints") {
            text = "Bạn muốn có thêm số lần hướng dẫn chơi bằng 1 tin nhắn 15000vnd? Quảng cáo cũng sẽ được gỡ bỏ!";
        }
        // The dialog is built on the UI thread, and both callbacks travel with it to the buy and
        // cancel buttons.
        activity.runOnUiThread(new PurchaseDialogTask(this, text, onPurchased, onPurchaseFailed));
    }

    public void hideBanner() {
        activity.runOnUiThread(new HideAdsTask(this));
    }

    @Override
    public void showPartnerAdsTopRight() {
        if (Config.isAds()) {
            activity.runOnUiThread(new ShowAdsTask(this));
        }
    }

    @Override
    public void showPartnerAdsPopup() {
        // Config decides whether anything is posted at all.
        if (Config.isAds()) {
            activity.runOnUiThread(new RandomTask(this));
        }
    }

    @Override
    public void showPopupAds() {
        activity.runOnUiThread(new NoopTask(this));
    }

    /**
     * hideAdsAll and hideAds post different task classes, but both tasks end up calling
     * AdManager.hideAds.
     */
    @Override
    public void hideAdsAll() {
        activity.runOnUiThread(new ResetAdsTask(this));
    }

    @Override
    public void hideAds() {
        activity.runOnUiThread(new IdleTask(this));
    }

    public void showBannerTop() {
        activity.runOnUiThread(new BannerTopTask(this));
    }

    public void showBannerBottom() {
        activity.runOnUiThread(new BannerBottomTask(this));
    }

    @Override
    public void shareImage(FileHandle outputFile) {
        File file = outputFile.file();
        // The file is first broadcast to the media scanner and then offered to a share chooser as
        // a PNG through a file URI.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // createChooser makes the user pick a target app every time, under the given title.
        activity.startActivity(Intent.createChooser(shareIntent, "Share Your Game Progress"));
    }
}
