package gameprovider;

/**
 * Each request method reports completion through its own ResultListener, while setCallback
 * registers a single StatusListener.
 */
public interface GameEngine {

    interface ResultListener {
        void onComplete(int i, boolean z, String str);
    }

    interface StatusListener {
        void onStatus(int i, boolean z);
    }

    void disconnect();

    boolean isConnected();

    void requestDeal(int i, int i2, int i3, boolean z, ResultListener resultListener);

    void requestPlay(int i, int i2, int i3, boolean z, ResultListener resultListener);

    void requestRound(int i, int i2, int i3, ResultListener resultListener);

    void requestSettlement(int i, int i2, int i3, String str, boolean z, ResultListener resultListener);

    void setAutoPlay(boolean z);

    void setCallback(StatusListener statusListener);

    void submitBet(int i, int i2, int i3, String str, boolean z, ResultListener resultListener, boolean z2);
}
