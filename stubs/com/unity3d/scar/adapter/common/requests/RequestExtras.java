// Stand-in for Unity's SCAR adapter RequestExtras: the version string sent with each request.
package com.unity3d.scar.adapter.common.requests;

public class RequestExtras {
    final String version;

    public RequestExtras(String version) {
        this.version = version;
    }
}
