package gameprovider;

import e3.A_2;

/**
 * Requests are keyed by url, and completion comes back through CompletionCallback.
 */
public interface NetworkClient {
    void cancelRequest(String url, CompletionCallback callback);

    void requestData(String url, A_2 body, CompletionCallback callback);
}
