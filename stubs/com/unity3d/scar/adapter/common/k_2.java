// Stand-in for Unity's SCAR adapter ScarAdapterBase (the name as the callers spell it): a holds
// the signals collector, b the loaded ads by placement, d the error handler.
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adapi.Showable;
import adsignals.AdAdapterListener;

public abstract class k_2 {
    protected AdAdapterListener a;
    protected Map<String, Showable> b = new ConcurrentHashMap<>();
    protected d_2 d;

    public k_2(d_2 errorHandler) {
        this.d = errorHandler;
    }
}
