package app.billing2;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** Purchase result, holds a {@link BillingResult} and the purchases. */
public final class PurchaseResult {
  private final List purchases;
  private final BillingResult billingResult;

  /**
   * Both references are stored as given with no copy, so later changes to the list show through
   * getPurchases.
   */
  public PurchaseResult(BillingResult billingResult, List purchases) {
    this.purchases = purchases;
    this.billingResult = billingResult;
  }

  /** Returns the {@link BillingResult} of the response. */
  public final BillingResult getBillingResult() {
    return billingResult;
  }

  /** Returns the list of purchases. */
  public final List getPurchases() {
    return purchases;
  }
}
