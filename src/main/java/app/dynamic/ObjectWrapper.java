/*
 * Declares a binder interface under the IObjectWrapper descriptor. Its stub turns an IBinder into
 * an in-process implementation when one is registered, and otherwise into a proxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    abstract class Stub extends gardator.AidlStubBase implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /** Returns the local implementation if there is one, else a proxy for the binder. */
        public static ObjectWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Uses the same descriptor as the constructor, so a local object is found only if the
            // binder was registered under this name.
            IInterface iface = obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iface instanceof ObjectWrapper) {
                return (ObjectWrapper) iface;
            }
            return new ObjectWrapperProxy(obj);
        }
    }
}
