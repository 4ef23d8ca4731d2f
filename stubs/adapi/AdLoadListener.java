// Stand-in for Unity's SCAR adapter ScarAdMetadata: placement key, ad unit id and ad string.
package adapi;

public class AdLoadListener {
    private final String key;
    private final String adUnitId;
    private final String requestInfo;

    public AdLoadListener(String key, String adUnitId, String requestInfo) {
        this.key = key;
        this.adUnitId = adUnitId;
        this.requestInfo = requestInfo;
    }

    public String getKey() {
        return key;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getRequestInfo() {
        return requestInfo;
    }
}
