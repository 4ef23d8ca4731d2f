package app.signin;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

import api.ApiClient;
import api.ServiceApi;
import client.RemoteClient;
import common.ClientConfig;

/**
 * This builder never returns a client.
 */
final class FallbackClientFactory extends ServiceApi.ClientBuilder {
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ClientConfig config, Object options, ApiClient.Callbacks callbacks, ApiClient.FailureListener failureListener) {
        Objects.requireNonNull(options);
        int mode = RemoteClient.clientMode;
        // Throwing null raises a NullPointerException on every call.
        throw null;
    }
}
