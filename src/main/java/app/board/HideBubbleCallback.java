/*
 * Finishes a hide after its animation: removes bubble and arrow from layout, resets currentStep to
 * -1, clears hiding and tells status listeners the step is gone.
 */
package app.board;

import android.view.View;

import app.animation.AnimatorChain;

class HideBubbleCallback implements AnimatorChain.Callback {
   final HideBubbleTask task;

   HideBubbleCallback(HideBubbleTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.presenter.container.setVisibility(View.GONE);
      this.task.presenter.arrowImage.setVisibility(View.GONE);
      this.task.presenter.currentStep = -1;
      this.task.presenter.hiding = false;
      this.task.presenter.notifyListeners(this.task.step, false);
   }
}
