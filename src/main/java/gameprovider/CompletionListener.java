/*
 * The deck providers here pass (state, true, null) on success and (null, false, null) on cancel.
 */
package gameprovider;

public interface CompletionListener {
    void onDone(Object result, boolean completed, Exception error);
}
