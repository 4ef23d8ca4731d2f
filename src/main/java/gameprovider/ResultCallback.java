/*
 * Receives a Task along with a SerialTaskRunner.ResultCallback, a different type that has the same
 * simple name.
 */
package gameprovider;

import app.util.SerialTaskRunner;
import app.util.Task;

public interface ResultCallback {
    void handleResult(Task task, SerialTaskRunner.ResultCallback resultCallback);
}
