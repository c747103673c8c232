/*
 * Stand-in for the Android Billing Library's observer of billing answers (net.robotmedia.billing,
 * not served on Maven Central).
 */
package net.robotmedia.billing;

import net.robotmedia.billing.model.Transaction.PurchaseState;

public interface IBillingObserver {

    void onBillingChecked(boolean supported);

    void onPurchaseIntent(String itemId);

    void onPurchaseStateChanged(String itemId, PurchaseState state);
}
