/*
 * Tells status listeners a step became visible once the show animation ends.
 */
package app.board;

import app.animation.AnimatorChain;

class ShowBubbleCallback implements AnimatorChain.Callback {
	final ShowBubbleTask task;

	ShowBubbleCallback(ShowBubbleTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.presenter.notifyListeners(task.step, true);
	}
}
