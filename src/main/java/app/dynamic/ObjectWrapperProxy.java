package app.dynamic;

import android.os.IBinder;

/** Proxy for an ObjectWrapper in another process. */
public class ObjectWrapperProxy extends gardator.AidlProxyBase implements ObjectWrapper {
    ObjectWrapperProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
