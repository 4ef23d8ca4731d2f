// Stand-in for Unity's SCAR adapter IScarLoadListener.
package adapi;

public interface AdCallback {
    void onAdLoaded();
}
