// Stand-in for Google Play Billing's internal log helper BillingHelper: logWarn() logs a warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class BillingHelper {
    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
