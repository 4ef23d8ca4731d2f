/*
 * Thin wrapper that forwards its instance calls to a single MeasurementClient and keeps no state
 * beyond that reference. Most methods pass arguments and return values through unchanged; the
 * exceptions are setUserProperty, which adds a fixed true argument, and the
 * default-event-parameter pair, which share one delegate method and differ only by its boolean
 * flag. No call order is enforced here.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {
    /**
     * Final and set once, so every call on one wrapper reaches the same client.
     */
    private final MeasurementClient delegate;

    public AnalyticsWrapper(MeasurementClient delegate) {
        this.delegate = delegate;
    }

    /**
     * The instance comes from MeasurementClient.getInstance followed by getSdk, so this path does
     * not use the public constructor.
     */
    public static AnalyticsWrapper createInstance(Context context, String origin, String appId, String instanceId, Bundle bundle) {
        return MeasurementClient.getInstance(context, origin, appId, instanceId, bundle).getSdk();
    }

    /**
     * Exposure tracking is split into begin and end calls keyed by ad unit id; this wrapper does
     * not check that they are paired.
     */
    public void beginAdUnitExposure(String adUnitId) {
        delegate.beginAdUnitExposure(adUnitId);
    }

    public void logEvent(String origin, String name, Bundle bundle) {
        delegate.logEvent(origin, name, bundle);
    }

    public void endAdUnitExposure(String adUnitId) {
        delegate.endAdUnitExposure(adUnitId);
    }

    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    public String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    public String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    /**
     * The raw List return carries no element type, so callers must cast entries themselves.
     */
    public List getConditionalUserProperties(String name, String prefix) {
        return delegate.getConditionalUserProperties(name, prefix);
    }

    public String getAppName() {
        return delegate.getAppName();
    }

    public String getGmpInstanceId() {
        return delegate.getGmpInstanceId();
    }

    public String getCurrentScreenId() {
        return delegate.getCurrentScreenId();
    }

    public int getMaxUserProperties(String origin) {
        return delegate.getMaxUserProperties(origin);
    }

    /**
     * Like getConditionalUserProperties, the raw Map return leaves key and value types to the
     * caller.
     */
    public Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return delegate.getUserProperties(origin, prefix, includeInternal);
    }

    public void setConditionalUserProperty(String origin, String name, Bundle bundle) {
        delegate.setConditionalUserProperty(origin, name, bundle);
    }

    /**
     * Shares delegate.defaultEventParameters with the getter below. Only the boolean differs, false
     * here and true there, and this setter discards the result.
     */
    public void setDefaultEventParameters(Bundle bundle) {
        delegate.defaultEventParameters(bundle, false);
    }

    public Bundle getDefaultEventParameters(Bundle bundle) {
        return delegate.defaultEventParameters(bundle, true);
    }

    public void resetAnalyticsData(Bundle bundle) {
        delegate.resetAnalyticsData(bundle);
    }

    public void setConsent(Bundle bundle) {
        delegate.setConsent(bundle);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        delegate.setCurrentScreen(activity, screenName, screenClass);
    }

    /**
     * The fourth argument is fixed to true, so callers of this wrapper cannot pass any other value
     * for it.
     */
    public void setUserProperty(String origin, String name, Object value) {
        delegate.setUserProperty(origin, name, value, true);
    }
}
