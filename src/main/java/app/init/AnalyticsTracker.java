package app.init;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Thin wrapper that sends events to Firebase Analytics. The second constructor lets a caller
 * supply its own instance.
 */
public class AnalyticsTracker {
    private FirebaseAnalytics firebaseAnalytics;

    public AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public AnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Report notification-related events
     * @param action event action
     * @param typeName type name
     */
    public void reportNotification(String action, String typeName) {
        logEvent("notification", action, typeName);
    }

    /**
     * Report event through Firebase Analytics
     * @param eventName event name
     * @param action action name
     * @param typeName type name
     */
    public void logEvent(String eventName, String action, String typeName) {
        // Failures are caught and printed, so reporting never throws to callers. The event is
        // simply dropped.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("TYPE", typeName); // "TYPE" is custom parameter name for this event
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            System.out.println("Exception during FBA event reporting: " + e.getMessage());
        }

    }

}
