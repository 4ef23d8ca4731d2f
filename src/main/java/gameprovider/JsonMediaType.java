/*
 * Holds one shared OkHttp media type for UTF-8 JSON request bodies.
 */
package gameprovider;

import okhttp3.MediaType;

public abstract class JsonMediaType {
    public static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
}
