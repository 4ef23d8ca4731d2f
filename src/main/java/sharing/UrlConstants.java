/*
 * Builds the remote feedback, log and config URLs from fixed format strings, each ending with the
 * token from AuthTokens.getToken(). All formatting uses one fixed en-US locale, so the results do
 * not follow the device setting.
 */
package sharing;

import app.util.CalendarDate;

import java.util.Locale;

import auth.AuthTokens;

public abstract class UrlConstants {
    private static String feedbackUrlFormat = "https://app-db.example/feedback/%s/%s.json?auth=%s";
    private static String logUrlFormat = "https://app-db.example/logs/%s/%s/%s/%s/%s/s%s.json?auth=%s";
    public static String privacyPolicyUrl = "https://app-web.example/privacy_policy.html";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.patience&referrer=utm_source%3Dapp_share%26utm_medium%3Dapp%26utm_campaign%3Ddef_app_share";

    private static Locale urlLocale = new Locale("en", "US");

    private static String configUrlFormat = "https://app-db.example/config/v2/%s.json?auth=%s";

    public static String formatLogUrl(CalendarDate calendarDate, int category, String name, int sequence) {
        // Path segments are year, month, day, category and name, then the sequence prefixed with
        // "s". Numbers are not zero-padded, so category 3, name "x" and sequence 7 give a URL
        // ending "/3/x/s7.json".
        return String.format(urlLocale, logUrlFormat, Integer.valueOf(calendarDate.year), Integer.valueOf(calendarDate.month), Integer.valueOf(calendarDate.day), Integer.valueOf(category), name, "" + sequence, AuthTokens.getToken());
    }

    public static String formatFeedbackUrl(CalendarDate calendarDate, String name) {
        return String.format(urlLocale, feedbackUrlFormat, calendarDate.toString(), name, AuthTokens.getToken());
    }

    public static String formatConfigUrl(int slot) {
        // Slot 2 gives the path segment "slot2".
        return String.format(urlLocale, configUrlFormat, "slot" + slot, AuthTokens.getToken());
    }
}
