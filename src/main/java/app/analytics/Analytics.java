package app.analytics;

/** The analytics connector that Measurement.getInstance hands out. */
public interface Analytics {
}
