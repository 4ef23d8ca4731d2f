package app.init;

import android.content.Context;

/**
 * Gives the activity its base context. The device id and app version overrides change nothing
 * here.
 */
public class LocaleContextWrapper {
    public static Context wrap(Context base, String deviceId, String appVersion) {
        return base;
    }
}
