// Stand-in for Unity's SCAR adapter ScarAdapterBase: the signals collector, the loaded ads by
// placement and the error handler.
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.unity3d.scar.adapter.common.scarads.IScarFullScreenAd;
import com.unity3d.scar.adapter.common.signals.ISignalsCollector;

public abstract class ScarAdapterBase {
    protected ISignalsCollector _signalCollector;
    protected Map<String, IScarFullScreenAd> _loadedAds = new ConcurrentHashMap<>();
    protected IAdsErrorHandler _adsErrorHandler;

    public ScarAdapterBase(IAdsErrorHandler errorHandler) {
        this._adsErrorHandler = errorHandler;
    }
}
