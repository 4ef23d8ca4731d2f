/*
 * Client contract for a GET by URL and a PUT with an OkHttp body, both reporting through
 * CompletionCallback.
 */
package gameprovider;

import okhttp3.RequestBody;

public interface NetworkClient {
    void get(String url, CompletionCallback callback);

    void put(String url, RequestBody body, CompletionCallback callback);
}
