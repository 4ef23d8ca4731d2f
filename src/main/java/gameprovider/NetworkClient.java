package gameprovider;

import okhttp3.RequestBody;

/**
 * Requests are keyed by url, and completion comes back through CompletionCallback.
 */
public interface NetworkClient {
    void cancelRequest(String url, CompletionCallback callback);

    void requestData(String url, RequestBody body, CompletionCallback callback);
}
