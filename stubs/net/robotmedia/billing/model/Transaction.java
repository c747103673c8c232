/*
 * Stand-in for the Android Billing Library's transaction model (net.robotmedia.billing, not served
 * on Maven Central): just the purchase states.
 */
package net.robotmedia.billing.model;

public class Transaction {

    public enum PurchaseState {
        PURCHASED, CANCELLED
    }
}
