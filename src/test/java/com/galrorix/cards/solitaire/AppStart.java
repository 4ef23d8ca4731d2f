package com.galrorix.cards.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.session.MainSession;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import sharing.UrlConstants;

/** Starts MainAndroidApp and MainActivity under Robolectric, as the launcher and the start tests do. */
final class AppStart {
    private AppStart() {
    }

    /** Points the REST store's URL formats at base (a loopback address); the app's own URLs stay as written. */
    static void pointStoreAt(String base) throws Exception {
        for (String name : new String[] {"configUrlFormat", "feedbackUrlFormat", "logUrlFormat"}) {
            Field field = UrlConstants.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, ((String) field.get(null)).replaceFirst("^\\w+://[^/]+", base));
        }
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runUntilHome(controller.get());
        return controller;
    }

    /** Runs the main looper, and waits for the config request's thread, until HOME is shown (at most 20 s). */
    static boolean runUntilHome(MainActivity activity) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ("MAIN_SCREEN/HOME".equals(activity.navigator.getCurrent()) && !activity.navigator.isInTransit()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    static MainSession session(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("session");
        field.setAccessible(true);
        return (MainSession) field.get(activity);
    }
}
