// Stand-in for Unity's SCAR adapter ScarInterstitialAdListener: a loaded ad goes to its adapter,
// then the events go on.
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

public class ScarInterstitialAdListener extends ScarAdListener {
    private final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd loadedAd) {
            // Sets no full-screen content callback on the loaded ad, unlike SCAR's listener, so
            // show and dismiss events never arrive.
            ad.setAd(loadedAd);
            wrapper.onAdLoaded();
            loaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            wrapper.onAdFailedToLoad(error.getCode(), error.getMessage());
        }
    };
    private final IScarInterstitialAdListenerWrapper wrapper;
    private final InterstitialAdAdapter ad;

    public ScarInterstitialAdListener(IScarInterstitialAdListenerWrapper wrapper, InterstitialAdAdapter ad) {
        this.wrapper = wrapper;
        this.ad = ad;
    }

    public InterstitialAdLoadCallback getLoadCallback() {
        return loadCallback;
    }
}
