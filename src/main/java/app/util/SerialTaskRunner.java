package app.util;

import android.os.AsyncTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** Eases the burden of running UI-dependent tasks in serial fashion.
 *
 *  Create a {@link Task} that defines work to be done, and queue it for execution.
 *  The task will be run in a background thread.  The callback will be called when
 *  the task completes, and since this occurs inside the UI thread it is OK to touch
 *  user interface components.
 *
 *  The order of task and callback completion is guaranteed to be in the same order as
 *  they were queued.
 */
public class SerialTaskRunner implements gameprovider.ResultCallback {
    /** Callback to handle the result of a task. */
    public interface ResultCallback {
        void onResult(Object result);
    }

    /**
     * Holds at most 100 pending tasks; add throws IllegalStateException when the queue is full.
     */
    private BlockingQueue pendingTasks = new ArrayBlockingQueue(100);
    private AsyncTask currentTask;

    /**
     * Called from onPostExecute on the UI thread, so each task starts only after the previous
     * callback has returned.
     */
    private void runNext() {
        int count = pendingTasks.size();
        if (count > 0) {
            currentTask = (AsyncTask)pendingTasks.remove();
            currentTask.execute();
        } else {
            currentTask = null;
        }
    }

    /** Queue the task for execution.  The callback when done will be called within the UI thread, so feel free to
     *  touch user interface components. This task shall be run in serial fashion, i.e. after the completion of
     *  any previous tasks.
     *
     * @param task A task to be run in the background and which produces a result.
     * @param callback Receives the task's result; may be null.
     */
    @Override
    public void handleResult(final Task task, final ResultCallback callback) {
        // A new AsyncTask is made for each call, because an AsyncTask instance can execute only
        // once.
        pendingTasks.add(
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return task.run();
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        if (callback != null) {
                            callback.onResult(result);
                        }
                        runNext();
                    }
                });

        // Starts the chain only when nothing is running. Otherwise the running task's
        // onPostExecute picks this one up.
        if (currentTask == null) {
            runNext();
        }
    }
}
