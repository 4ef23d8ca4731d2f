// Stand-in for the Google measurement SDK client behind AppMeasurementSdk: it logs the events it
// is given and sends nothing.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsWrapper;

/**
 * One shared instance is made on the first getInstance call, whatever its arguments. Its only
 * state is the default event parameters. The getters return fixed nulls, empties, the clock or 25,
 * and the other setters do nothing.
 */
public class MeasurementClient {
    private static MeasurementClient instance;
    private Bundle defaultEventParameters;

    public static synchronized MeasurementClient getInstance(Context context, String origin, String appId, String instanceId, Bundle bundle) {
        if (instance == null) {
            instance = new MeasurementClient();
        }
        return instance;
    }

    public AnalyticsWrapper getSdk() {
        return new AnalyticsWrapper(this);
    }

    public void logEvent(String origin, String name, Bundle bundle) {
        Log.d("Measurement", "event " + origin + "/" + name + " " + bundle);
    }

    public void beginAdUnitExposure(String adUnitId) {
    }

    public void endAdUnitExposure(String adUnitId) {
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public String getAppInstanceId() {
        return null;
    }

    public String getGmpAppId() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getGmpInstanceId() {
        return null;
    }

    public String getCurrentScreenId() {
        return null;
    }

    public List getConditionalUserProperties(String name, String prefix) {
        return Collections.emptyList();
    }

    public int getMaxUserProperties(String origin) {
        return 25;
    }

    public Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return Collections.emptyMap();
    }

    public void setConditionalUserProperty(String origin, String name, Bundle bundle) {
    }

    /** Sets the default event parameters, or with get true returns them. */
    public Bundle defaultEventParameters(Bundle bundle, boolean get) {
        if (!get) {
            defaultEventParameters = bundle;
        }
        return defaultEventParameters;
    }

    public void resetAnalyticsData(Bundle bundle) {
    }

    public void setConsent(Bundle bundle) {
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
    }

    public void setUserProperty(String origin, String name, Object value, boolean setOnDevice) {
    }
}
