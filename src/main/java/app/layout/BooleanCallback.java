/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package app.layout;

public interface BooleanCallback {
    void onResult(boolean result);
}
