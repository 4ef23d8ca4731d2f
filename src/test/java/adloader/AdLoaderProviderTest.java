/*
 * Runs AdLoaderProvider under Robolectric and checks the order of listener callbacks in a shared
 * log. A filled rewarded load reports loaded, then reward on show. Unfilled interstitial and
 * banner loads each report failure code 3, and showing an unloaded interstitial sends its message
 * to the error handler.
 */
package adloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.scarads.IScarFullScreenAd;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderProviderTest {
    /**
     * Every listener and error handler appends here, so one list records the order of all
     * callbacks.
     */
    private final List<String> log = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ScarAdMetadata meta = new ScarAdMetadata("place", "unit", "adString");

    private class Wrapper implements IScarBannerAdListenerWrapper, IScarInterstitialAdListenerWrapper, IScarRewardedAdListenerWrapper {
        public void onAdLoaded() { log.add("loaded"); }
        public void onAdFailedToLoad(int code, String message) { log.add("failed " + code); }
        public void onUserEarnedReward() { log.add("reward"); }
    }

    private class Provider extends AdLoaderProvider {
        Provider() { super((GMAAdsError error) -> log.add(error.message), "v1"); }
        /**
         * Exposes the provider's map of loaded full-screen ads, keyed by placement id.
         */
        IScarFullScreenAd loaded(String key) { return _loadedAds.get(key); }
    }

    /**
     * AdRequest.filled is static, so it is cleared after each test to keep a fill from carrying
     * into the next.
     */
    @After
    public void noFill() {
        AdRequest.filled = false;
    }

    @Test
    public void loadsAndShowsRewardedWhenFilled() {
        AdRequest.filled = true;
        Provider provider = new Provider();
        provider.loadRewardedAd(context, meta, new Wrapper());
        // Idling the main looper runs its queued tasks, so the load callbacks are logged before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        provider.loaded("place").show(null);
        assertEquals(List.of("loaded", "reward"), log);
    }

    @Test
    public void unfilledInterstitialAndBannerReportFailure() {
        Provider provider = new Provider();
        RelativeLayout container = new RelativeLayout(context);
        provider.loadInterstitialAd(context, meta, new Wrapper());
        provider.loadBannerAd(context, container, meta, 320, 50, new Wrapper());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(provider.loaded("place"));
        // The banner's AdView is added to the container even though the load failed.
        assertTrue(container.getChildAt(0) instanceof AdView);
        new ads.InterstitialAdAdapter(context, null, meta, error -> log.add(error.message), new Wrapper()).show(null);
        assertEquals(List.of("failed 3", "failed 3", "Cannot show ad that is not loaded for placement place"), log);
    }
}
