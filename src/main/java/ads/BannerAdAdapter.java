/*
 * Banner adapter that places an AdView inside a given RelativeLayout and loads it at a fixed size.
 * The constructor creates the view and its listener, loadAdInternal attaches, configures and loads
 * the view, and destroy detaches it from the container.
 */
package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import adrequest.AdRequestFactory;

public class BannerAdAdapter extends AdAdapter {
    private AdView adView;
    private RelativeLayout container;
    /**
     * Width and height go straight into AdSize, which takes density-independent pixels.
     */
    private int height;
    private int width;

    public BannerAdAdapter(Context context, RelativeLayout relativeLayout, AdRequestFactory requestFactory,
                           ScarAdMetadata adMetadata, int width, int height, IAdsErrorHandler errorHandler,
                           IScarBannerAdListenerWrapper bannerAdListener) {
        super(context, adMetadata, requestFactory, errorHandler);
        this.container = relativeLayout;
        this.width = width;
        this.height = height;
        this.adView = new AdView(context);
        // loadAdInternal casts listener back to ScarBannerAdListener, so it must remain a
        // ScarBannerAdListener.
        this.listener = new ScarBannerAdListener(bannerAdListener, this);
    }

    /**
     * Only removes the view from the container; the adView field is kept, so a later load reuses
     * the same AdView instance.
     */
    public void destroy() {
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            AdView adView = this.adView;
            if (adView != null) {
                viewGroup.removeView(adView);
            }
        }
    }

    @Override
    protected void loadAdInternal(AdRequest adRequest, IScarLoadListener adCallback) {
        // With no container nothing happens, so neither the load listener nor the error handler
        // hears anything. Each call adds adView again, so a second load needs destroy first, since
        // addView throws when the view already has a parent.
        if (this.container != null && this.adView != null) {
            this.container.addView(this.adView);
            this.adView.setAdSize(new AdSize(this.width, this.height));
            this.adView.setAdUnitId(this.adMetadata.getAdUnitId());
            this.adView.setAdListener(((ScarBannerAdListener) this.listener).getAdListener());
            this.adView.loadAd(adRequest);
        }
    }
}
