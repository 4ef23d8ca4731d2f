// Stand-in for Google Play services' sign-in client: no sign-in service exists here, so it holds
// no connection.
package client;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import common.ClientConfig;

public class RemoteClient implements ServiceApi.Client {
    public static int clientMode;

    public RemoteClient(Context context, Looper looper, boolean requiresSignIn, ClientConfig config, Bundle options,
                        ApiClient.Callbacks callbacks, ApiClient.FailureListener failureListener) {
    }

    /** The sign-in options of the settings: none here. */
    public static Bundle readOptions(ClientConfig config) {
        return new Bundle();
    }
}
