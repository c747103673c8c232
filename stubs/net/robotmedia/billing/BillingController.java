/*
 * Stand-in for the Android Billing Library's BillingController (net.robotmedia.billing, not
 * served on Maven Central). Billing is reported supported, and every purchase answers unpaid: the
 * observers see the purchase start and then end CANCELLED. Like the real billing service, it
 * answers later, on the main thread.
 */
package net.robotmedia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.model.Transaction.PurchaseState;

public class BillingController {

    private static final List<IBillingObserver> observers = new ArrayList<IBillingObserver>();

    public static void registerObserver(IBillingObserver observer) {
        observers.add(observer);
    }

    public static void unregisterObserver(IBillingObserver observer) {
        observers.remove(observer);
    }

    public static void checkBillingSupported(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IBillingObserver observer : new ArrayList<IBillingObserver>(observers)) {
                    observer.onBillingChecked(true);
                }
            }
        });
    }

    public static void requestPurchase(Context context, final String itemId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IBillingObserver observer : new ArrayList<IBillingObserver>(observers)) {
                    observer.onPurchaseIntent(itemId);
                    observer.onPurchaseStateChanged(itemId, PurchaseState.CANCELLED);
                }
            }
        });
    }
}
