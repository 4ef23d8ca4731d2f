/*
 * Checks the order in which NavigatorImpl calls its listener, runs a registered transition and
 * calls the done callback. navigator() starts at START with a listener that writes before and
 * after entries into the shared log. The first case registers a START to HOME transition that
 * holds its callback, keeping the navigator in transit until the callback is completed. The second
 * case navigates to a screen with no registered transition.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigatorImplTest {
    private final List<String> log = new ArrayList<>();

    private NavigatorImpl navigator() {
        NavigatorImpl navigator = new NavigatorImpl(RuntimeEnvironment.getApplication(), "START");
        navigator.addListener(new NavigationListener() {
            @Override public void onBeforeNavigation(String toScreen, Object[] stateArgs) { log.add("before " + toScreen); }
            @Override public void onAfterNavigation(String currentScreen, Object[] stateArgs) { log.add("after " + currentScreen); }
        }, true);
        return navigator;
    }

    @Test
    public void runsRegisteredTransitionBetweenListenerCalls() {
        NavigatorImpl navigator = navigator();
        List<Transition.TransitionCallback> pending = new ArrayList<>();
        navigator.registerTransition("START", "HOME", new Transition() {
            // Only performThen writes to the log, and the log shows navigateNow used it.
            @Override public void perform(String from, String to, Object[] arg) { }
            @Override public void performThen(String from, String to, Object[] arg, TransitionCallback callback) {
                log.add("transition " + from + "->" + to);
                pending.add(callback);
            }
        });
        navigator.navigateNow("HOME", true, () -> log.add("done"));
        // Transit begins as soon as navigateNow is called, before the looper runs.
        assertTrue(navigator.isInTransit());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HOME", navigator.getCurrent());
        // After the looper runs, the current screen is HOME, but transit lasts until the
        // transition's callback is completed.
        assertTrue(navigator.isInTransit());

        // Completing the held callback ends transit; the log then shows before, transition, after
        // and done in that order.
        pending.get(0).onDone();
        assertFalse(navigator.isInTransit());
        assertEquals(List.of("before HOME", "transition START->HOME", "after HOME", "done"), log);
    }

    @Test
    public void unregisteredPairOnlyCallsBack() {
        NavigatorImpl navigator = navigator();
        // START to SHOP has no transition: the screen stays START, neither listener method runs,
        // and only the done callback is logged.
        navigator.navigate("SHOP", false, 0, new Object[0], () -> log.add("done"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("START", navigator.getCurrent());
        assertEquals(List.of("done"), log);
    }
}
