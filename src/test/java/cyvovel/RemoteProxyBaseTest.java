/*
 * Checks that RemoteProxyBase delivers a one-way transaction to its binder under the code it was
 * given. The parcel it supplies must carry the interface token the proxy was built with.
 */
package cyvovel;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyBaseTest {
    @Test
    public void aOneWayCallReachesTheStubUnderItsOwnCode() {
        final int[] received = {0};
        Binder stub = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws if the parcel lacks the "svc" token, so reaching the
                // next line shows that obtainParcel wrote it.
                data.enforceInterface("svc");
                received[0] = code;
                return true;
            }
        };
        RemoteProxyBase proxy = new RemoteProxyBase(stub, "svc") {};
        proxy.transactOneway(5, proxy.obtainParcel());
        assertEquals(5, received[0]);
    }
}
