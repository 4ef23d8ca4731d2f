package effects;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import app.animation.AnimatorChain;
import app.animation.Playable;

/**
 * The board's effect as a screen is left or entered: it collapses to 90% or expands to 105% and
 * returns to its size, so no screen keeps it. It lasts longer than a radial layout's hide.
 */
public abstract class EffectAnimations {
	public static Playable build(View view, boolean expand) {
		float s = expand ? 1.05f : 0.9f;
		ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat("scaleX", 1f, s, 1f), PropertyValuesHolder.ofFloat("scaleY", 1f, s, 1f));
		pulse.setDuration(400);
		return new AnimatorChain(pulse, view);
	}
}
