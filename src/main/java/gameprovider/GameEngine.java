/*
 * Controls a step-numbered prompt that can be requested, shown at once, or hidden with or without
 * animation. Requests carry a hide delay, a show delay, an optional message and an auto-advance
 * flag. isShowing reports whether a prompt is currently up.
 */
package gameprovider;

/**
 * Each request method reports completion through its own ResultListener, while addStatusListener
 * registers a single StatusListener.
 */
public interface GameEngine {

    interface ResultListener {
        void onComplete(int step, boolean primary, String data);
    }

    interface StatusListener {
        void onStatus(int step, boolean visible);
    }

    void hide();

    boolean isShowing();

    void requestBubble(int step, int hideDelay, int showDelay, boolean autoAdvance, ResultListener listener);

    void showNow(int step, int hideDelay, int showDelay, boolean autoAdvance, ResultListener listener);

    void requestBubble(int step, int hideDelay, int showDelay, ResultListener listener);

    void requestBubble(int step, int hideDelay, int showDelay, String message, boolean autoAdvance, ResultListener listener);

    void hide(boolean animated);

    void addStatusListener(StatusListener listener);

    void showNow(int step, int hideDelay, int showDelay, String message, boolean autoAdvance, ResultListener listener, boolean animated);
}
