/*
 * Provides a single process-wide analytics instance backed by the measurement SDK. getInstance
 * checks its arguments and then uses double-checked locking on the volatile field, so only the
 * first call builds the client. Later calls return that same instance whatever app or context they
 * pass. For the default app it subscribes to data-collection default changes and puts the current
 * data-collection flag in the bundle given to the client.
 */
package app.analytics;

import analytics.AnalyticsWrapper;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Measurement implements Analytics {
  /** Looks up Measurement and binds to the App Measurement SDK. */
  public static Analytics getInstance(
      FirebaseApp firebaseApp,
      Context context,
      Subscriber subscriber) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    if (instance == null) {
      synchronized (Measurement.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (firebaseApp.isDefaultApp()) {
            subscriber.subscribe(
                DataCollectionDefaultChange.class,
                Runnable::run,
                event -> {
                });
            bundle.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }
          instance =
              new Measurement(MeasurementClient.getInstance(context, null, null, null, bundle).getSdk());
        }
      }
    }
    return instance;
  }

  /**
   * Volatile so a thread that sees a non-null value outside the lock also sees a fully constructed
   * object.
   */
  private static volatile Analytics instance;

  final AnalyticsWrapper delegate;
  final Map listeners;

  Measurement(AnalyticsWrapper delegate) {
    Preconditions.checkNotNull(delegate);
    this.delegate = delegate;
    // Each instance starts with an empty concurrent map, so it can be read and updated from
    // several threads without extra locking.
    this.listeners = new ConcurrentHashMap<>();
  }
}
