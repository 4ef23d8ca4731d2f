/*
 * Builds the Google sign-in API client for a GoogleApiClient connection, handing the context,
 * looper, client settings and the connection and failure listeners to SignInClientImpl.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class ClientFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings config, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
      // The cast throws ClassCastException if options is some other non-null type; the result is
      // not used afterwards.
      ClientOptions clientOptions = (ClientOptions)options;
      // The client's options come from config through createBundleFromClientSettings, not from the
      // options argument.
      return new SignInClientImpl(context, looper, true, config, SignInClientImpl.createBundleFromClientSettings(config), callbacks, failureListener);
   }
}
