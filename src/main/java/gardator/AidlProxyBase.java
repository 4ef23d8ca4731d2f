/*
 * Base for binder proxies. A subclass takes a request from obtainRequestParcel, already headed
 * with the interface descriptor, and writes its arguments. It then sends the request through
 * transactAndReadReply, which returns the reply only after checking for a remote exception.
 */
package gardator;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AidlProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AidlProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * On success the caller owns the returned reply and must recycle it. The request is always
     * recycled here.
     */
    protected final Parcel transactAndReadReply(int transactionCode, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(transactionCode, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, so a failed remote call
            // throws here instead of handing back a reply.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // The caller never receives the reply on failure, so it is released here before
            // rethrowing.
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        // Written first so the receiving stub can check the interface before it reads the
        // arguments.
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
