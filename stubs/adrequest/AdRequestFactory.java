// Stand-in for Unity's SCAR adapter AdRequestFactory: builds the GMA requests.
package adrequest;

import com.google.android.gms.ads.AdRequest;

import com.unity3d.scar.adapter.common.requests.RequestExtras;

public class AdRequestFactory {
    private final RequestExtras extras;

    public AdRequestFactory(RequestExtras extras) {
        this.extras = extras;
    }

    /**
     * Ignores adString; SCAR's factory puts it in the request.
     */
    public AdRequest buildAdRequest(String adString) {
        return createAdRequest();
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
