// Stand-in for Google Play Billing's Purchase: its state (1 is PURCHASED).
package com.android.billingclient.api;

public class Purchase {
    private final int purchaseState;

    public Purchase(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
