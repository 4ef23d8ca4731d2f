// Stand-in for Google Play services' sign-in client: no sign-in service exists here, so it holds
// no connection.
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class SignInClientImpl implements Api.Client {
    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings settings,
                            Bundle options, GoogleApiClient.ConnectionCallbacks callbacks,
                            GoogleApiClient.OnConnectionFailedListener failureListener) {
    }

    /** The sign-in options of the settings: none here. */
    public static Bundle createBundleFromClientSettings(ClientSettings settings) {
        return new Bundle();
    }
}
