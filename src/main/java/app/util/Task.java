package app.util;

/** Defines a task to be run via a {@link SerialTaskRunner}.
 */
public interface Task {
    /**
     * Runs on a background thread; the returned object is handed to the callback.
     */
    Object run();
}
