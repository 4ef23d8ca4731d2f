/*
 * Checks the two SCAR signal collectors. Each call leaves the DispatchGroup it was given when
 * done, so notify fires only after every entered call has left, and results go into the shared
 * SignalsResult. The bidding path stores its signal under a format key. The v2000 provider reports
 * an error for a bidding request without a placement and stores a placement's signal under the
 * placement id.
 */
package privoria;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.scar.adapter.common.requests.RequestExtras;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;
import adrequest.AdRequestFactory;
import com.unity3d.scar.adapter.common.signals.SignalsResult;
import android.content.Context;
import android.os.Looper;
import app.ads2.ScarSignalProvider;
import com.unity3d.scar.adapter.common.DispatchGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.unity3d.scar.adapter.common.signals.SignalsStorage;

@RunWith(RobolectricTestRunner.class)
public class SignalsCollectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DispatchGroup group = new DispatchGroup();
    private final SignalsResult result = new SignalsResult();
    private final boolean[] done = new boolean[1];

    @Test
    public void collectsFormatSignalUnderItsBiddingKey() {
        // One enter for the single collector call. The collector leaves the group when it
        // finishes, which lets notify run once the looper idles.
        group.enter();
        new SignalsCollector(new AdRequestFactory(new RequestExtras("v1"))).getSCARSignalForHB(context, UnityAdFormat.REWARDED, group, result);
        group.notify(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        // The signal text begins with the format name and a colon.
        assertTrue(result.getSignalsMap().get("gmaScarBiddingRewardedSignal").startsWith("REWARDED:"));
    }

    @Test
    public void v2000CollectorNeedsAPlacement() {
        ScarSignalProvider provider = new ScarSignalProvider(new SignalsStorage());
        group.enter();
        // Two calls need two enters, so notify waits for both.
        group.enter();
        provider.getSCARSignalForHB(context, UnityAdFormat.BANNER, group, result);
        provider.getSCARSignal(context, "place", UnityAdFormat.INTERSTITIAL, group, result);
        group.notify(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        // The banner bidding call records the error, while the interstitial call under "place"
        // still stores its signal.
        assertTrue(result.getErrorMessage().contains("without a placementId"));
        assertTrue(result.getSignalsMap().get("place").startsWith("INTERSTITIAL:"));
    }
}
