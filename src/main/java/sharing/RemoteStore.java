package sharing;

import android.util.Log;

import e3.A_2;
import e3.B_2;
import e3.e_2;
import e3.f_2;
import e3.x_2;
import e3.z_2;

import java.io.IOException;

import gameprovider.CompletionCallback;
import gameprovider.NetworkClient;

public class RemoteStore implements NetworkClient {
    /**
     * A single x_2 instance is shared by every request made through this store.
     */
    private x_2 client = new x_2();

    @Override
    public void requestData(final String url, A_2 requestBody, final CompletionCallback completionCallback) {
        z_2 request = new z_2.a_2().h(requestBody).o(url).a();
        this.client.a(request).F(new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                // The URL goes through stripAuthSuffix so the auth token stays out of the log.
                Log.e("SOL", String.format("failed to put '%s', ex: %s", RemoteStore.this.stripAuthSuffix(url), e.getMessage()), e);
                completionCallback.onDone(null, false, e);
            }

            @Override
            public void onResponse(e_2 call, B_2 response) {
                if (response.R()) {
                    completionCallback.onDone(response.b(), true, null);
                    return;
                }
                Log.e("SOL", String.format("failed (response) to put '%s' ", RemoteStore.this.stripAuthSuffix(url)));
                completionCallback.onDone(response.b(), false, null);
            }
        });
    }

    @Override
    public void cancelRequest(final String url, final CompletionCallback completionCallback) {
        // Follows the same flow as requestData, but the builder calls c() and takes no body.
        z_2 request = new z_2.a_2().c().o(url).a();
        this.client.a(request).F(new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                Log.e("SOL", String.format("failed to get '%s', ex:", RemoteStore.this.stripAuthSuffix(url)), e);
                completionCallback.onDone(null, false, e);
            }

            @Override
            public void onResponse(e_2 call, B_2 response) {
                if (response.R()) {
                    completionCallback.onDone(response.b(), true, null);
                    return;
                }
                Log.e("SOL", String.format("failed to get '%s' ", RemoteStore.this.stripAuthSuffix(url)));
                completionCallback.onDone(response.b(), false, null);
            }
        });
    }

    // Cuts the URL before the "auth" query parameter so the token is not logged.
    public String stripAuthSuffix(String url) {
        // The first "auth" wins. For ".../x.json?auth=T" the cut also drops the "?" and leaves
        // ".../x.json". A result of -1 or 0 leaves the URL unchanged, and an earlier "auth" in the
        // path would cut there.
        int index = url.indexOf("auth");
        return index > 0 ? url.substring(0, index - 1) : url;
    }
}
