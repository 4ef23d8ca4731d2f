package gameprovider;

import app.util.SerialTaskRunner;
import app.util.Task2;

/**
 * Callback that receives a Task together with SerialTaskRunner's result callback.
 */
public interface ResultCallback {
    void handleResult(Task2 task, SerialTaskRunner.ResultCallback resultCallback);
}
