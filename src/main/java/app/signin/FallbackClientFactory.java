/*
 * Client builder that rejects a null options argument with NullPointerException from
 * requireNonNull and otherwise also ends by throwing NullPointerException, so it never returns a
 * client.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Objects;

final class FallbackClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings config, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        Objects.requireNonNull(options);
        throw null;
    }
}
