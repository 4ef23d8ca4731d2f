// Stand-in for Unity's SCAR adapter ScarBannerAdListener: passes the banner's load events on.
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;

public class ScarBannerAdListener extends ScarAdListener {
    /**
     * Only load events pass on; SCAR's listener also forwards clicks, opens, closes and
     * impressions.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            wrapper.onAdLoaded();
            loaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            wrapper.onAdFailedToLoad(error.getCode(), error.getMessage());
        }
    };
    private final IScarBannerAdListenerWrapper wrapper;

    public ScarBannerAdListener(IScarBannerAdListenerWrapper wrapper, BannerAdAdapter ad) {
        this.wrapper = wrapper;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}
