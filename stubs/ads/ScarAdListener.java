// Stand-in for Unity's SCAR adapter ScarAdListener: keeps the load listener of an ad.
package ads;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

public class ScarAdListener {
    protected IScarLoadListener loadListener;

    public void setLoadListener(IScarLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    protected void loaded() {
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }
}
