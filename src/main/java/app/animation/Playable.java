/*
 * Contract for animation steps that link, take callbacks, play and cancel.
 */
package app.animation;

public interface Playable {

    void playThen(AnimatorChain.Callback onEnd);

    Playable then(Playable playable);

    void setFinishCallback(AnimatorChain.Callback callback);

    void cancel();

    void start();
}
