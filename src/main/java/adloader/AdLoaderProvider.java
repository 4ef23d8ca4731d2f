package adloader;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import adapi.AdLoadListener;
import adapi.AdCallback;

import ads.InterstitialAdAdapter;
import ads.RewardedAdAdapter;
import ads.BannerAdAdapter;

import adconfig.AdConfig;

import adrequest.AdRequestFactory;

import privoria.PrivoRiaLoader;

/**
 * Builds rewarded, interstitial and banner adapters and starts each load through l_2.a.
 */
public class AdLoaderProvider extends k_2 implements f_2 {
    private AdRequestFactory loader;

    /**
     * The same AdRequestFactory instance backs every adapter and the PrivoRiaLoader.
     */
    public AdLoaderProvider(d_2 client, String adConfigJson) {
        super(client);
        this.loader = new AdRequestFactory(new AdConfig(adConfigJson));
        // Assigned after super(client) returns, so it overwrites anything the base constructor
        // set.
        this.a = new PrivoRiaLoader(this.loader);
    }

    @Override
    public void d(Context context, AdLoadListener loadListener, i_2 callback) {
        // The adapter is built on the calling thread before the Runnable is queued.
        final RewardedAdAdapter adRequest = new RewardedAdAdapter(context, this.loader, loadListener, this.d, callback);
        l_2.a(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                adRequest.loadAd(new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        // The adapter is put into b under the listener's key only once onAdLoaded
                        // fires.
                        AdLoaderProvider.this.b.put(loadListener.getKey(), adRequest);
                    }
                });
            }
        });
    }

    @Override
    public void e(Context context, AdLoadListener loadListener, h_2 callback) {
        final InterstitialAdAdapter adRequest = new InterstitialAdAdapter(context, this.loader, loadListener, this.d, callback);
        l_2.a(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                adRequest.loadAd(new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        AdLoaderProvider.this.b.put(loadListener.getKey(), adRequest);
                    }
                });
            }
        });
    }

    @Override
    public void f(Context context, RelativeLayout container, AdLoadListener loadListener, int width, int height, com.unity3d.scar.adapter.common.g_2 callback) {
        final BannerAdAdapter adRequest = new BannerAdAdapter(context, container, this.loader, loadListener, width, height, this.d, callback);
        l_2.a(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A banner load passes no callback, so banner adapters are never put into b.
                adRequest.loadAd(null);
            }
        });
    }
}
