package app.signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import client.RemoteClient;
import common.ClientConfig;

final class ClientFactory extends ServiceApi.ClientBuilder {
   @Override
   public final ServiceApi.Client buildClient(Context context, Looper looper, ClientConfig config, Object options, ApiClient.Callbacks callbacks, ApiClient.FailureListener failureListener) {
      // Throws ClassCastException when options is not a ClientOptions; null passes.
      ClientOptions clientOptions = (ClientOptions)options;
      // The client's options come from config through readOptions, not from the options argument.
      return new RemoteClient(context, looper, true, config, RemoteClient.readOptions(config), callbacks, failureListener);
   }
}
