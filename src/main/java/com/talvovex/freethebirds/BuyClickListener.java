/*
 * Click handler for the purchase dialog's buy button. It sends a fixed SMS through the owning
 * platform and hands both purchase callbacks to sendSms, so the send result decides which callback
 * runs.
 */
package com.talvovex.freethebirds;

import android.content.DialogInterface;

class BuyClickListener implements DialogInterface.OnClickListener {
    final PurchaseDialogTask parent;
    private final Runnable onPurchased;
    private final Runnable onPurchaseFailed;

    BuyClickListener(PurchaseDialogTask parent, Runnable onPurchased, Runnable onPurchaseFailed) {
        this.parent = parent;
        this.onPurchased = onPurchased;
        this.onPurchaseFailed = onPurchaseFailed;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        parent.owner.sendSms("8798", "NAP 3VOE TALVOVEX", onPurchased, onPurchaseFailed);
    }
}
