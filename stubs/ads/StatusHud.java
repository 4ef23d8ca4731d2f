// Stand-in for Unity's SCAR adapter ScarBannerAdListener: passes the banner's load events on.
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.g_2;

public class StatusHud extends Listener {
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
    private final g_2 wrapper;

    public StatusHud(g_2 wrapper, BannerAdAdapter ad) {
        this.wrapper = wrapper;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}
