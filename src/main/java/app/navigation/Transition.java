/*
 * A step that moves from one screen to another, either fire-and-forget or reporting completion
 * through TransitionCallback.
 */
package app.navigation;

public interface Transition {
    void perform(String screenFrom, String screenTo, Object[] arg);

    void performThen(String screenFrom, String screenTo, Object[] arg, TransitionCallback callback);

    interface TransitionCallback {
        void onDone();
    }
}
