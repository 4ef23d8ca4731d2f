// Stand-in for Google Mobile Ads' AdRequest. No ad server is reached: a load is filled only after a
// test's own call sets filled.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static boolean filled;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Posts onFilled on the main looper when a test has set filled, else a no-fill LoadAdError to onEmpty. */
    public static void answer(Runnable onFilled, java.util.function.Consumer<LoadAdError> onEmpty) {
        boolean fill = filled;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                onFilled.run();
            } else {
                onEmpty.accept(new LoadAdError(3, "No fill."));
            }
        });
    }
}
