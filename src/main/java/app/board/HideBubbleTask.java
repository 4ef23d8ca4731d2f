/*
 * Animates the bubble away on the UI thread: the container fades out unless the step is instant,
 * the arrow slides out left, and HideBubbleCallback then resets the presenter.
 */
package app.board;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.ViewAnimators;

class HideBubbleTask implements Runnable {
   final BubblePresenter presenter;
   final int moveDelay;
   final int step;

   HideBubbleTask(BubblePresenter presenter, int moveDelay, int step) {
      this.presenter = presenter;
      this.moveDelay = moveDelay;
      this.step = step;
   }

   @Override
   public void run() {
      // A zero duration leaves hiding false, so requestBubble may start another hide at once.
      this.presenter.hiding = this.moveDelay > 0;
      AnimatorChain containerAnimation = !this.presenter.instant ? ViewAnimators.fadeOut(this.presenter.container, this.moveDelay) : AnimatorChain.create();
      AnimatorChain arrowAnimation = ViewAnimators.slideOutToLeft(this.presenter.arrowImage, this.moveDelay);
      (new AnimatorSelector(containerAnimation, arrowAnimation, 1)).playThen(new HideBubbleCallback(this));
   }
}
