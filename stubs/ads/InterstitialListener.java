// Stand-in for Unity's SCAR adapter ScarInterstitialAdListener: a loaded ad goes to its adapter,
// then the events go on.
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.h_2;

public class InterstitialListener extends Listener {
    private final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd loadedAd) {
            ad.setAd(loadedAd);
            wrapper.onAdLoaded();
            loaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            wrapper.onAdFailedToLoad(error.getCode(), error.getMessage());
        }
    };
    private final h_2 wrapper;
    private final InterstitialAdAdapter ad;

    public InterstitialListener(h_2 wrapper, InterstitialAdAdapter ad) {
        this.wrapper = wrapper;
        this.ad = ad;
    }

    public InterstitialAdLoadCallback getLoadCallback() {
        return loadCallback;
    }
}
