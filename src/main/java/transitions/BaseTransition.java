package transitions;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

import app.animation.AnimatorChain;
import app.init.ViewIds;
import app.navigation.Transition;

/**
 * What the screen transitions share: the home menu's radial layout, the bottom radial layout that
 * stands behind every screen, and their callbacks.
 */
public abstract class BaseTransition {
	protected final ViewGroup screen;
	protected final RadialLayout menuLayout;
	protected final RadialLayout backgroundLayout;

	protected BaseTransition(ViewGroup screen) {
		this.screen = screen;
		menuLayout = (RadialLayout) screen.findViewById(ViewIds.menuLayout);
		backgroundLayout = (RadialLayout) screen.findViewById(ViewIds.BOTTOM_RADIAL_MENU);
	}

	protected View findView(int id) {
		return screen.findViewById(id);
	}

	protected View findTarget(int id) {
		return findView(id);
	}

	protected AnimatorChain.Callback toListener(final Transition.TransitionCallback callback) {
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				if (callback != null) callback.onDone();
			}
		};
	}

	/**
	 * Hides the view and puts it back at rest: no translation, full size and opacity.
	 */
	protected AnimatorChain.Callback restoreListener(final View view) {
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
				view.setTranslationX(0);
				view.setTranslationY(0);
				view.setScaleX(1);
				view.setScaleY(1);
				view.setAlpha(1);
			}
		};
	}
}
