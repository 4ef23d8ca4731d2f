// Stand-in for Unity's SCAR adapter SignalsResult: the collected signals and the last error.
package com.unity3d.scar.adapter.common.signals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalsResult {
    private final Map<String, String> signals = new ConcurrentHashMap<>();
    private String errorMessage;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void addToSignalsMap(String id, String signal) {
        signals.put(id, signal);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, String> getSignalsMap() {
        return signals;
    }
}
