// Stand-in for Unity's SCAR adapter AdRequestFactory: builds the GMA requests.
package adrequest;

import com.google.android.gms.ads.AdRequest;

import adconfig.AdConfig;

public class AdRequestFactory {
    private final AdConfig extras;

    public AdRequestFactory(AdConfig extras) {
        this.extras = extras;
    }

    public AdRequest buildAdRequest(String adString) {
        return createAdRequest();
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
