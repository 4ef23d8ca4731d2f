package app.util;

/** The ads' and dialogs' result callback: the same onResult(Object) as a task's result callback. */
public interface Callback extends SerialTaskRunner.ResultCallback {
}
