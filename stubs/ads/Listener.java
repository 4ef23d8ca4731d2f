// Stand-in for Unity's SCAR adapter ScarAdListener: keeps the load listener of an ad.
package ads;

import adapi.AdCallback;

public class Listener {
    protected AdCallback loadListener;

    public void setLoadListener(AdCallback loadListener) {
        this.loadListener = loadListener;
    }

    protected void loaded() {
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }
}
