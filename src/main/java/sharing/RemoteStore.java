/*
 * Asynchronous HTTP PUT and GET on one shared OkHttpClient, behind the NetworkClient interface.
 * Each call enqueues a request and returns at once; the outcome reaches the CompletionCallback on
 * OkHttp's callback thread as body, success flag and exception. Logged URLs are first cut by
 * stripAuthSuffix.
 */
package sharing;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import gameprovider.CompletionCallback;
import gameprovider.NetworkClient;

public class RemoteStore implements NetworkClient {
    /**
     * A single OkHttpClient instance is shared by every request made through this store.
     */
    private OkHttpClient client = new OkHttpClient();

    @Override
    public void put(final String url, RequestBody requestBody, final CompletionCallback completionCallback) {
        Request request = new Request.Builder().put(requestBody).url(url).build();
        // The outcomes map to onDone as follows: an I/O failure gives null, false and the
        // exception; a non-2xx status gives the body, false and null; a 2xx status gives the body,
        // true and null.
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SOL", String.format("failed to put '%s', ex: %s", RemoteStore.this.stripAuthSuffix(url), e.getMessage()), e);
                completionCallback.onDone(null, false, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The response is not closed here, so the body handed over stays open for the
                    // callback to read.
                    completionCallback.onDone(response.body(), true, null);
                    return;
                }
                Log.e("SOL", String.format("failed (response) to put '%s' ", RemoteStore.this.stripAuthSuffix(url)));
                completionCallback.onDone(response.body(), false, null);
            }
        });
    }

    @Override
    public void get(final String url, final CompletionCallback completionCallback) {
        // Follows the same flow as put, but the builder calls get() and takes no body.
        Request request = new Request.Builder().get().url(url).build();
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike put, the message text leaves out e.getMessage(); the throwable itself
                // still goes to Log.e.
                Log.e("SOL", String.format("failed to get '%s', ex:", RemoteStore.this.stripAuthSuffix(url)), e);
                completionCallback.onDone(null, false, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    completionCallback.onDone(response.body(), true, null);
                    return;
                }
                Log.e("SOL", String.format("failed to get '%s' ", RemoteStore.this.stripAuthSuffix(url)));
                completionCallback.onDone(response.body(), false, null);
            }
        });
    }

    // Cuts the URL before the "auth" query parameter so the token is not logged.
    public String stripAuthSuffix(String url) {
        int index = url.indexOf("auth");
        // Example: for a URL ending "x.json?auth=T", index points at the "a" after "?", and
        // substring(0, index - 1) drops the "?" too, leaving a URL ending "x.json". The first
        // "auth" anywhere in the string is used, and an index of 0 or no match returns the URL
        // unchanged.
        return index > 0 ? url.substring(0, index - 1) : url;
    }
}
