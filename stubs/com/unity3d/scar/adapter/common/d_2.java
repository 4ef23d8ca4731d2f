// Stand-in for Unity's SCAR adapter IAdsErrorHandler (the name as the callers spell it).
package com.unity3d.scar.adapter.common;

public interface d_2 {
    void handleError(b_2 error);
}
