// Stand-in for Unity's SCAR adapter SignalsStorage: the generated query infos by placement.
package com.unity3d.scar.adapter.common.signals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalsStorage {
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    public void put(String id, Object queryInfo) {
        entries.put(id, queryInfo);
    }
}
