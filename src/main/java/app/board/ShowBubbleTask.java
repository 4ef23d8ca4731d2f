/*
 * Displays a step on the UI thread: showStep renders its content, then the container fades in from
 * zero alpha while the arrow slides in from the left, and ShowBubbleCallback notifies listeners at
 * the end. Instant steps leave the container hidden and animate only the arrow.
 */
package app.board;

import android.view.View;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.ViewAnimators;
import app.cards.CardStyles;

class ShowBubbleTask implements Runnable {
   final BubblePresenter presenter;
   final int step;
   final String text;
   final int moveDelay;

   ShowBubbleTask(BubblePresenter presenter, int step, String text, int moveDelay) {
      this.presenter = presenter;
      this.step = step;
      this.text = text;
      this.moveDelay = moveDelay;
   }

   @Override
   public void run() {
      // Zeroed before the container becomes visible so it does not appear at full opacity before
      // fadeIn starts.
      this.presenter.container.setAlpha(0.0F);
      this.presenter.showStep(this.step, this.text, false);
      // Instant steps show only the arrow.
      this.presenter.container.setVisibility(this.presenter.instant ? View.GONE : View.VISIBLE);
      if (this.step == 211) {
         this.presenter.arrowImage.setImageResource(CardStyles.getInstance().bubbleImageDefault);
         this.presenter.arrowImage.invalidate();
      }

      // The arrow is shown for every step, instant ones included.
      this.presenter.arrowImage.setVisibility(View.VISIBLE);
      AnimatorChain containerAnimation = !this.presenter.instant ? ViewAnimators.fadeIn(this.presenter.container, this.moveDelay) : AnimatorChain.create();
      AnimatorChain arrowAnimation = ViewAnimators.slideInFromLeft(this.presenter.arrowImage, this.moveDelay);
      (new AnimatorSelector(containerAnimation, arrowAnimation, 0)).playThen(new ShowBubbleCallback(this));
   }
}
