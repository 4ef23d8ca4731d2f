/*
 * Loads ads per placement for three formats. The adapter objects are built on the caller's thread,
 * while each loadAd call runs inside a Runnable handed to Utils.runOnUiThread. Rewarded and
 * interstitial adapters are registered in the inherited _loadedAds map, keyed by placement id,
 * only after their load reports success. The constructor must finish before any load, because
 * every adapter and the signals collector take the one factory it creates.
 */
package adloader;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarAdapter;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.requests.RequestExtras;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import ads.InterstitialAdAdapter;
import ads.RewardedAdAdapter;
import ads.BannerAdAdapter;

import adrequest.AdRequestFactory;

import privoria.SignalsCollector;

/**
 * Builds rewarded, interstitial and banner adapters and starts each load through
 * Utils.runOnUiThread.
 */
public class AdLoaderProvider extends ScarAdapterBase implements IScarAdapter {
    /**
     * Set once in the constructor and never reassigned, so every request carries the RequestExtras
     * built from the constructor's version string.
     */
    private AdRequestFactory requestFactory;

    /**
     * The same AdRequestFactory instance backs every adapter and the SignalsCollector.
     */
    public AdLoaderProvider(IAdsErrorHandler errorHandler, String version) {
        super(errorHandler);
        // Created before the collector below, which needs this factory.
        this.requestFactory = new AdRequestFactory(new RequestExtras(version));
        // Assigned after super(errorHandler) returns, so it overwrites anything the base constructor
        // set.
        this._signalCollector = new SignalsCollector(this.requestFactory);
    }

    @Override
    public void loadRewardedAd(Context context, ScarAdMetadata adMetadata, IScarRewardedAdListenerWrapper callback) {
        // Only the adapter is constructed here, on the calling thread. adMetadata is read later
        // inside the nested callback, so the anonymous classes capture it and it must stay
        // effectively final.
        final RewardedAdAdapter ad = new RewardedAdAdapter(context, this.requestFactory, adMetadata, this._adsErrorHandler, callback);
        Utils.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ad.loadAd(new IScarLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The adapter is put into _loadedAds under its placement id only once
                        // onAdLoaded fires.
                        AdLoaderProvider.this._loadedAds.put(adMetadata.getPlacementId(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, ScarAdMetadata adMetadata, IScarInterstitialAdListenerWrapper callback) {
        // Same flow as the rewarded load: the adapter is built here, loadAd runs in the posted
        // Runnable, and the adapter is registered under the placement id on success.
        final InterstitialAdAdapter ad = new InterstitialAdAdapter(context, this.requestFactory, adMetadata, this._adsErrorHandler, callback);
        Utils.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ad.loadAd(new IScarLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        AdLoaderProvider.this._loadedAds.put(adMetadata.getPlacementId(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, RelativeLayout container, ScarAdMetadata adMetadata, int width, int height, IScarBannerAdListenerWrapper callback) {
        // Unlike the other two formats, the banner adapter also receives the container view and
        // the requested width and height.
        final BannerAdAdapter ad = new BannerAdAdapter(context, container, this.requestFactory, adMetadata, width, height, this._adsErrorHandler, callback);
        Utils.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A banner load passes no callback, so banner adapters are never put into _loadedAds.
                ad.loadAd(null);
            }
        });
    }
}
