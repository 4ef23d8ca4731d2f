/*
 * Base for client-side Binder proxies. A subclass gets a parcel already stamped with the interface
 * descriptor, writes its arguments, then sends it either as a blocking call that checks the reply
 * for a remote exception or as a one-way call. Both send paths recycle the data parcel, so the
 * caller must not touch it after sending.
 */
package cyvovel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * The descriptor goes first so that the receiving stub's enforceInterface check matches.
     */
    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Blocks until the remote side returns, and readException rethrows any exception the remote
     * side wrote. The reply is recycled without any result being read, so this path only fits
     * calls with no return value.
     */
    protected final void transactAndRecycle(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(transactionCode, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    // One-way call, sent with the given transaction code.
    protected final void transactOneway(int transactionCode, Parcel data) {
        try {
            try {
                // A one-way call, so no reply parcel is passed and none is read.
                this.binder.transact(transactionCode, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            // The throw keyword only tells the compiler that this path ends; sneakyThrow itself
            // does the throwing.
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
