package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.i_2;

import adapi.Showable;
import adrequest.AdRequestFactory;

public class RewardedAdAdapter extends AdAdapter implements Showable {
    public RewardedAdAdapter(Context context, AdRequestFactory requestFactory, adapi.AdLoadListener adLoadListener,
                             d_2 errorHandler, i_2 rewardedAdListener) {
        super(context, adLoadListener, requestFactory, errorHandler);
        // loadAdInternal and show both cast listener to CardAnimations, so it must stay that type.
        this.listener = new CardAnimations(rewardedAdListener, this);
    }

    @Override
    protected void loadAdInternal(AdRequest adRequest, adapi.AdCallback adCallback) {
        // Load results arrive through the CardAnimations load callback, not through adCallback.
        RewardedAd.load(this.context, this.adConfig.getAdUnitId(), adRequest, ((CardAnimations) this.listener).getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        // The reward listener comes from the same CardAnimations that handled the load.
        if (this.ad != null) {
            ((RewardedAd) this.ad).show(activity, ((CardAnimations) this.listener).getRewardListener());
        } else {
            // With no loaded ad, the error is reported through errorHandler and nothing is shown.
            this.errorHandler.handleError(b_2.a(this.adConfig));
        }
    }
}
