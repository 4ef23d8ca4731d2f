package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarFullScreenAd;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import adrequest.AdRequestFactory;

public class RewardedAdAdapter extends AdAdapter implements IScarFullScreenAd {
    public RewardedAdAdapter(Context context, AdRequestFactory requestFactory, ScarAdMetadata adMetadata,
                             IAdsErrorHandler errorHandler, IScarRewardedAdListenerWrapper rewardedAdListener) {
        super(context, adMetadata, requestFactory, errorHandler);
        // loadAdInternal and show both cast listener to ScarRewardedAdListener, so it must stay
        // that type.
        this.listener = new ScarRewardedAdListener(rewardedAdListener, this);
    }

    @Override
    protected void loadAdInternal(AdRequest adRequest, IScarLoadListener adCallback) {
        // Load results arrive through the ScarRewardedAdListener load callback, not through
        // adCallback.
        RewardedAd.load(this.context, this.adMetadata.getAdUnitId(), adRequest, ((ScarRewardedAdListener) this.listener).getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        // The reward listener comes from the same ScarRewardedAdListener that handled the load.
        if (this.ad != null) {
            ((RewardedAd) this.ad).show(activity, ((ScarRewardedAdListener) this.listener).getRewardListener());
        } else {
            // With no loaded ad, the error is reported through errorHandler and nothing is shown.
            this.errorHandler.handleError(GMAAdsError.AdNotLoadedError(this.adMetadata));
        }
    }
}
