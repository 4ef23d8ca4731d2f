/*
 * Tracks whether the user owns an in-app purchase and reports it to the session as premium on or
 * off. The constructor builds the billing client with pending purchases enabled, and
 * unregisterListener starts the connection with this object as the setup listener. When setup
 * finishes, in-app purchases are queried and the first purchase returned decides the state. A
 * failed setup, a null or empty list, or any other purchase state turns premium off.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galrorix.cards.solitaire.MainActivity;

import java.util.List;

import app.billing2.BillingSetupListener;
import app.billing2.ProductDetailsListener;
import app.billing2.PurchaseHistoryListener;
import app.session.MainSession;
import gameprovider.ResultCallback;

public class BillingPurchaseManager implements PurchaseHistoryListener, BillingSetupListener {

    private ResultCallback settings;
    private MainActivity activity;
    private BillingClient billingClient;
    private MainSession premiumListener;

    public BillingPurchaseManager(MainActivity activity, MainSession premiumListener, ResultCallback settings) {
        this.activity = activity;
        this.premiumListener = premiumListener;
        this.settings = settings;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult result, List purchaseHistoryRecordList) {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the library's OK code; any other code skips the query and turns
        // premium off.
        if (billingResult.getResponseCode() ==  0) {
            billingClient.queryPurchasesAsync("inapp", new ProductDetailsListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List purchases) {
                    if (purchases != null && purchases.size() > 0) {
                        Purchase p = (Purchase) purchases.get(0);
                        // Only purchase state 1 counts as owned, and purchases after the first one
                        // are never looked at.
                        if (p.getPurchaseState() == 1) {
                            premiumListener.setActive(true);
                        } else {
                            premiumListener.setActive(false);
                        }
                    } else {
                        premiumListener.setActive(false);
                    }
                }
            });


        } else {
            premiumListener.setActive(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public void unregisterListener() {
        if (billingClient != null) {
            billingClient.startConnection(this);
        }
    }

    public void onStop() {
    }

    public void closeBillingClient() {
        try {
            if (billingClient != null) {
                billingClient.endConnection();
                // Nulling the client makes later unregisterListener and closeBillingClient calls
                // do nothing.
                billingClient = null;
            }
        } catch (Exception e) {
            Log.e("BillingClient", e.getMessage());
        }
    }

}
