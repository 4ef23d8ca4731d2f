package app.billing2;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Receives a billing result together with the product details.
 */
public interface ProductDetailsListener {
    /**
     * Raw List: callers cast the elements themselves and should check the billing result first.
     */
    void onProductDetailsResponse(BillingResult billingResult, List productDetails);
}
