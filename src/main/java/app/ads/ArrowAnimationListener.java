/*
 * Runs once an arrow's pulse animation ends. It signals an option change, then sets both option
 * labels to the session stage plus the bound direction (-1 or +1). It hands the left label's
 * resulting value to the session and logs a "playArrows" menu action.
 */
package app.ads;

import app.animation.AnimatorChain;

class ArrowAnimationListener implements AnimatorChain.Callback {
    final MainMenuPresenter presenter;
    final int direction;

    ArrowAnimationListener(MainMenuPresenter presenter, int direction) {
        this.presenter = presenter;
        this.direction = direction;
    }

    @Override
    public void run() {
        this.presenter.session.getNotifier().onOptionChanged();
        final int current = this.presenter.session.getStage();
        this.presenter.leftOptionText.setOptionValue(current + direction);
        this.presenter.rightOptionText.setOptionValue(current + direction);
        this.presenter.session.applySelection(this.presenter.leftOptionText.getOptionValue());

        this.presenter.logMenuAction("playArrows");
    }
}
