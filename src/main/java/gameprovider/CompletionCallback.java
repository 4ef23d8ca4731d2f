/*
 * Delivers an untyped result, a completion flag and an exception; it is a separate type from
 * CompletionListener despite the identical signature.
 */
package gameprovider;

public interface CompletionCallback {
    void onDone(Object result, boolean completed, Exception error);
}
