package privoria;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adconfig.AdConfig;
import adformat.AdFormatKind;
import adrequest.AdRequestFactory;
import adsignals.AdErrorListener;
import android.content.Context;
import android.os.Looper;
import app.ads2.ScarSignalProvider;
import com.unity3d.scar.adapter.common.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scaradapter.SignalConfig;

@RunWith(RobolectricTestRunner.class)
public class PrivoRiaLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final a_2 group = new a_2();
    private final AdErrorListener result = new AdErrorListener();
    private final boolean[] done = new boolean[1];

    @Test
    public void collectsFormatSignalUnderItsBiddingKey() {
        group.enter();
        new PrivoRiaLoader(new AdRequestFactory(new AdConfig("v1"))).loadAd(context, AdFormatKind.REWARDED, group, result);
        group.notify(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertTrue(result.getSignalsMap().get("gmaScarBiddingRewardedSignal").startsWith("REWARDED:"));
    }

    @Test
    public void v2000CollectorNeedsAPlacement() {
        ScarSignalProvider provider = new ScarSignalProvider(new SignalConfig());
        group.enter();
        group.enter();
        provider.loadAd(context, AdFormatKind.BANNER, group, result);
        provider.generateQuery(context, "place", AdFormatKind.INTERSTITIAL, group, result);
        group.notify(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertTrue(result.getErrorMessage().contains("without a placementId"));
        assertTrue(result.getSignalsMap().get("place").startsWith("INTERSTITIAL:"));
    }
}
