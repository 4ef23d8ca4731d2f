// Stand-in for Unity's SCAR adapter IAdsErrorHandler.
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler {
    void handleError(GMAAdsError error);
}
