// Stand-in for Google Play Billing's BillingClient. There is no store here: startConnection answers
// OK on the main looper and queryPurchasesAsync reports no purchase, unless a test's own call has put
// one in owned.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.billing2.BillingSetupListener;
import app.billing2.ProductDetailsListener;
import app.billing2.PurchaseHistoryListener;

public class BillingClient {
    /** For tests only: the purchases the store reports; empty unless a test adds one. */
    public static final List<Purchase> owned = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingSetupListener listener) {
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    public void queryPurchasesAsync(String productType, ProductDetailsListener listener) {
        List<Purchase> result = new ArrayList<>(owned);
        main.post(() -> listener.onProductDetailsResponse(new BillingResult(0), result));
    }

    public void endConnection() {
    }

    public static class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchaseHistoryListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
