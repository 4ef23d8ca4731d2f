package gameprovider;

import e3.w_2;

/**
 * Built once from the JSON UTF-8 media type string and shared by all callers.
 */
public abstract class JsonMediaType {
    public static final w_2 JSON_TYPE = w_2.f("application/json; charset=utf-8");
}
