/*
 * Builds and shows the purchase confirmation dialog on the UI thread after confirmPurchase posts
 * it. The dialog is not cancelable, so back presses and outside taps do not close it. The user
 * leaves it only through the buy button, which sends the SMS, or the cancel button, which reports
 * failure. Both callbacks are handed on to the listener that needs them.
 */
package com.talvovex.freethebirds;

import android.app.AlertDialog;

class PurchaseDialogTask implements Runnable {
    final AndroidPlatform owner;
    private final String text;
    private final Runnable onPurchased;
    private final Runnable onPurchaseFailed;

    PurchaseDialogTask(AndroidPlatform outer, String text, Runnable onPurchased, Runnable onPurchaseFailed) {
        this.owner = outer;
        this.text = text;
        this.onPurchased = onPurchased;
        this.onPurchaseFailed = onPurchaseFailed;
    }

    public void run() {
        // The activity is used as the context because a dialog needs a context that has a window,
        // which the application context does not provide.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
        alertDialogBuilder.setTitle("Mua bán");
        alertDialogBuilder.setMessage(text).setCancelable(false).setPositiveButton("Mua ngay", new BuyClickListener(this, onPurchased, onPurchaseFailed)).setNegativeButton("Không", new CancelClickListener(this, onPurchaseFailed));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
