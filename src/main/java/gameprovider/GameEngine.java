package gameprovider;

/**
 * Each request method reports completion through its own ResultListener, while setCallback
 * registers a single StatusListener.
 */
public interface GameEngine {

    interface ResultListener {
        void onComplete(int step, boolean primary, String data);
    }

    interface StatusListener {
        void onStatus(int step, boolean visible);
    }

    void disconnect();

    boolean isConnected();

    void requestDeal(int step, int hideDelay, int showDelay, boolean autoAdvance, ResultListener listener);

    void requestPlay(int step, int hideDelay, int showDelay, boolean autoAdvance, ResultListener listener);

    void requestRound(int step, int hideDelay, int showDelay, ResultListener listener);

    void requestSettlement(int step, int hideDelay, int showDelay, String message, boolean autoAdvance, ResultListener listener);

    void setAutoPlay(boolean animated);

    void setCallback(StatusListener listener);

    void submitBet(int step, int hideDelay, int showDelay, String message, boolean autoAdvance, ResultListener listener, boolean animated);
}
