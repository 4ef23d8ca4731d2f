// Stand-in for Google Play services' Api: the client builder, client and options types.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Nests the builder, client and options types without the library's type parameter.
 */
public final class Api {
    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                                           GoogleApiClient.ConnectionCallbacks callbacks,
                                           GoogleApiClient.OnConnectionFailedListener failureListener);
    }

    public interface Client {
    }

    public interface ApiOptions {
    }
}
