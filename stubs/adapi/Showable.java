// Stand-in for Unity's SCAR adapter IScarFullScreenAd.
package adapi;

import android.app.Activity;

public interface Showable {
    void show(Activity activity);
}
