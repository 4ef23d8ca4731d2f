// Stand-in for Unity's SCAR adapter ISignalsCollector: loadAd collects the signal of a format,
// generateQuery that of a placement.
package adsignals;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

import adformat.AdFormatKind;

public interface AdAdapterListener {
    void loadAd(Context context, AdFormatKind format, a_2 group, AdErrorListener result);

    void generateQuery(Context context, String placementId, AdFormatKind format, a_2 group, AdErrorListener result);
}
