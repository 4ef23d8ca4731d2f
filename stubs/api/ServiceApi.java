// Stand-in for Google Play services' Api: the client builder, client and options types.
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientConfig;

public final class ServiceApi {
    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientConfig config, Object options,
                                           ApiClient.Callbacks callbacks, ApiClient.FailureListener failureListener);
    }

    public interface Client {
    }

    public interface Options {
    }
}
