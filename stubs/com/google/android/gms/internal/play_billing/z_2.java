// Stand-in for Google Play Billing's internal log helper (the name as the callers spell it): i()
// logs a warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class z_2 {
    public static void i(String tag, String message) {
        Log.w(tag, message);
    }
}
