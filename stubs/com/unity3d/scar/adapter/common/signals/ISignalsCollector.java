// Stand-in for Unity's SCAR adapter ISignalsCollector: getSCARSignalForHB collects the signal of a
// format, getSCARSignal that of a placement.
package com.unity3d.scar.adapter.common.signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public interface ISignalsCollector {
    void getSCARSignalForHB(Context context, UnityAdFormat format, DispatchGroup group, SignalsResult result);

    void getSCARSignal(Context context, String placementId, UnityAdFormat format, DispatchGroup group, SignalsResult result);
}
