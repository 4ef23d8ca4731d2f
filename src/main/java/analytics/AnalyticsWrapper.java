package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.W0_2;

import java.util.List;
import java.util.Map;

/**
 * Every method forwards to the delegate and adds no checks or state of its own.
 */
public class AnalyticsWrapper {
    private final W0_2 delegate;

    public AnalyticsWrapper(W0_2 delegate) {
        this.delegate = delegate;
    }

    /**
     * The instance comes from W0_2.s followed by p, so this path does not use the public
     * constructor.
     */
    public static AnalyticsWrapper createInstance(Context context, String origin, String appId, String instanceId, Bundle bundle) {
        return W0_2.s(context, origin, appId, instanceId, bundle).p();
    }

    public void beginAdUnitExposure(String adUnitId) {
        delegate.E(adUnitId);
    }

    public void logEvent(String origin, String name, Bundle bundle) {
        delegate.F(origin, name, bundle);
    }

    public void endAdUnitExposure(String adUnitId) {
        delegate.G(adUnitId);
    }

    public long getTimestamp() {
        return delegate.n();
    }

    public String getAppInstanceId() {
        return delegate.u();
    }

    public String getGmpAppId() {
        return delegate.v();
    }

    /**
     * Returns a raw List, so the element type is not fixed here and callers must cast.
     */
    public List getConditionalUserProperties(String name, String prefix) {
        return delegate.z(name, prefix);
    }

    public String getAppName() {
        return delegate.w();
    }

    public String getGmpInstanceId() {
        return delegate.x();
    }

    public String getCurrentScreenId() {
        return delegate.y();
    }

    public int getMaxUserProperties(String origin) {
        return delegate.m(origin);
    }

    /**
     * Returns a raw Map, so key and value types are not fixed here.
     */
    public Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return delegate.A(origin, prefix, includeInternal);
    }

    public void setConditionalUserProperty(String origin, String name, Bundle bundle) {
        delegate.I(origin, name, bundle);
    }

    /**
     * Shares delegate.o with the getter below. Only the boolean differs, false here and true
     * there, and this setter discards the result.
     */
    public void setDefaultEventParameters(Bundle bundle) {
        delegate.o(bundle, false);
    }

    public Bundle getDefaultEventParameters(Bundle bundle) {
        return delegate.o(bundle, true);
    }

    public void resetAnalyticsData(Bundle bundle) {
        delegate.b(bundle);
    }

    public void setConsent(Bundle bundle) {
        delegate.c(bundle);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        delegate.d(activity, screenName, screenClass);
    }

    /**
     * The fourth argument is always true, and callers cannot change it.
     */
    public void setUserProperty(String origin, String name, Object value) {
        delegate.e(origin, name, value, true);
    }
}
