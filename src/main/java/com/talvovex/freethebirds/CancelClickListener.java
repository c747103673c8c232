/*
 * Click handler for the purchase dialog's cancel button. It dismisses the dialog and reports the
 * purchase as failed.
 */
package com.talvovex.freethebirds;

import android.content.DialogInterface;

import com.talvovex.viper.common.Director;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PurchaseDialogTask parent;
    private final Runnable onPurchaseFailed;

    CancelClickListener(PurchaseDialogTask parent, Runnable onPurchaseFailed) {
        this.parent = parent;
        this.onPurchaseFailed = onPurchaseFailed;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // A null callback is allowed; otherwise the failure is posted to the update thread,
        // matching the SMS result path.
        if (onPurchaseFailed != null) {
            Director.postRunOnUpdateThread(onPurchaseFailed);
        }
    }
}
