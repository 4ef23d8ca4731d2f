// Stand-in for the Google measurement SDK client (the name as the callers spell it): it logs the
// events it is given and sends nothing.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsWrapper;

public class W0_2 {
    private static W0_2 instance;
    private Bundle defaultEventParameters;

    public static synchronized W0_2 s(Context context, String origin, String appId, String instanceId, Bundle bundle) {
        if (instance == null) {
            instance = new W0_2();
        }
        return instance;
    }

    public AnalyticsWrapper p() {
        return new AnalyticsWrapper(this);
    }

    public void F(String origin, String name, Bundle bundle) {
        Log.d("Measurement", "event " + origin + "/" + name + " " + bundle);
    }

    public void E(String adUnitId) {
    }

    public void G(String adUnitId) {
    }

    public long n() {
        return System.currentTimeMillis();
    }

    public String u() {
        return null;
    }

    public String v() {
        return null;
    }

    public String w() {
        return null;
    }

    public String x() {
        return null;
    }

    public String y() {
        return null;
    }

    public List z(String name, String prefix) {
        return Collections.emptyList();
    }

    public int m(String origin) {
        return 25;
    }

    public Map A(String origin, String prefix, boolean includeInternal) {
        return Collections.emptyMap();
    }

    public void I(String origin, String name, Bundle bundle) {
    }

    /** Sets the default event parameters, or with get true returns them. */
    public Bundle o(Bundle bundle, boolean get) {
        if (!get) {
            defaultEventParameters = bundle;
        }
        return defaultEventParameters;
    }

    public void b(Bundle bundle) {
    }

    public void c(Bundle bundle) {
    }

    public void d(Activity activity, String screenName, String screenClass) {
    }

    public void e(String origin, String name, Object value, boolean setOnDevice) {
    }
}
