/*
 * Checks that starting BillingPurchaseManager on a MainActivity ends with a premium session only
 * when BillingClient.owned holds a purchase. The helper builds a fresh session for each run,
 * records its observer events, then creates the manager and unregisters it. It runs the main
 * looper and reads isPaused as the result.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.session.MainSession;
import app.util.CalendarDate;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galrorix.cards.solitaire.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseManagerTest {
    /** Starts billing as MainActivity does; returns whether the session ended premium. */
    private static boolean premiumAfterStart() {
        CalendarDate day = new CalendarDate(2024, 3, 1);
        MainSession session = new MainSession("fr", day, day);
        List<Integer> events = new ArrayList<>();
        // Each event number is recorded so the helper can require exactly one event, number 1,
        // whether or not a purchase is owned.
        session.addObserver((event, s, arg) -> events.add(event));
        new BillingPurchaseManager(Robolectric.buildActivity(MainActivity.class).get(), session, null).unregisterListener();
        // Billing results are delivered through the main looper, so it is run before the session
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), events);
        return session.isPaused();
    }

    @Test
    public void startEndsNotPremiumUnlessTheStoreReportsAPurchase() {
        assertFalse(premiumAfterStart());
        // BillingClient.owned is a static list shared by every run, so it is cleared in finally
        // and later runs start with no purchase.
        BillingClient.owned.add(new Purchase(1));
        try {
            assertTrue(premiumAfterStart());
        } finally {
            BillingClient.owned.clear();
        }
    }
}
