// Stand-in for Unity's SCAR adapter ScarRewardedAdListener: a loaded ad goes to its adapter, then
// the events, and the earned reward, go on.
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

public class ScarRewardedAdListener extends ScarAdListener {
    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd loadedAd) {
            // Sets no full-screen content callback on the loaded ad, unlike SCAR's listener, so
            // show, dismiss and failed-to-show events never arrive.
            ad.setAd(loadedAd);
            wrapper.onAdLoaded();
            loaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            wrapper.onAdFailedToLoad(error.getCode(), error.getMessage());
        }
    };
    private final IScarRewardedAdListenerWrapper wrapper;
    private final RewardedAdAdapter ad;

    public ScarRewardedAdListener(IScarRewardedAdListenerWrapper wrapper, RewardedAdAdapter ad) {
        this.wrapper = wrapper;
        this.ad = ad;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public OnUserEarnedRewardListener getRewardListener() {
        return item -> wrapper.onUserEarnedReward();
    }
}
