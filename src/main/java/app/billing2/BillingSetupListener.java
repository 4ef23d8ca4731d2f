package app.billing2;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the billing service connection status.
 */
public interface BillingSetupListener {
    /**
     * Setup failures arrive here with their code; a dropped connection uses the other callback.
     */
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
