/*
 * One-shot receiver for the sent result of a single SMS that sendSms sent. On the first broadcast
 * it removes itself, then maps the result code to the success or failure callback. Whichever
 * callback is chosen is posted to the engine's update thread rather than run on the broadcast
 * thread.
 */
package com.talvovex.freethebirds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.talvovex.viper.common.Director;

class SmsResultReceiver extends BroadcastReceiver {
    final AndroidPlatform owner;
    private final Runnable onSuccess;
    private final Runnable onFailure;

    SmsResultReceiver(AndroidPlatform outer, Runnable onSuccess, Runnable onFailure) {
        this.owner = outer;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // One receiver is registered per sent message, so it handles a single result only
        owner.activity.unregisterReceiver(this);
        // RESULT_OK runs onSuccess, and each of the four listed error codes runs onFailure. Any
        // other code runs neither callback, although the receiver is already unregistered.
        switch (getResultCode()) {
        case Activity.RESULT_OK:
            Director.postRunOnUpdateThread(onSuccess);
            break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            Director.postRunOnUpdateThread(onFailure);
            break;
        case SmsManager.RESULT_ERROR_NO_SERVICE:
            Director.postRunOnUpdateThread(onFailure);
            break;
        case SmsManager.RESULT_ERROR_NULL_PDU:
            Director.postRunOnUpdateThread(onFailure);
            break;
        case SmsManager.RESULT_ERROR_RADIO_OFF:
            Director.postRunOnUpdateThread(onFailure);
            break;
        }
    }
}
