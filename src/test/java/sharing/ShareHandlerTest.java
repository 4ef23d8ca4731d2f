/*
 * Checks the share handler that AppInitializer.initServices registers as the ListCallback. Code 32
 * starts a view intent for the session's community URL, and code 16 with an empty list shows the
 * send-failed toast.
 */
package sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.init.AppInitializer;
import app.init.ResourceIdsBlockTwo;
import app.session.MainSession;
import app.util.CalendarDate;

import gameprovider.ListCallback;
import gameprovider.ServiceLocator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerTest {
    @Test
    public void communityLinkOpensTheConfigsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MainSession session = new MainSession("us", new CalendarDate(2024, 3, 1), new CalendarDate(2024, 3, 1));
        AppInitializer.initServices(activity, session, null);
        // Read from the ServiceLocator that initServices filled, so initServices must run first.
        ListCallback share = (ListCallback) ServiceLocator.getInstance().getService(ListCallback.class);
        share.onListLoaded(32, List.of());
        // Robolectric records started activities on the application's shadow, so the intent is
        // read from there.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(session.defaultsConfig.getCommunityUrl(), intent.getDataString());

        // A share that fails (an e-mail without its four parts) shows the failure toast.
        share.onListLoaded(16, List.of());
        assertEquals(activity.getString(ResourceIdsBlockTwo.sendFailedMessage), ShadowToast.getTextOfLatestToast());
    }
}
