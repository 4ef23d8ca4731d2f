// Stand-in for Unity's SCAR adapter Utils (the name as the callers spell it): a() runs on the UI
// thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class l_2 {
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
