/*
 * Builds the card-game animation sequences from AnimatorChain, AnimatorSelector and the
 * ViewAnimations factories. playWinSequence looks up views under a root by id and links fades, a
 * scale, a bounce and four rotate-in animations with then. It returns two of the resulting
 * Playables without playing them. dealFan gives each visible card its own fan-out, hold and exit
 * chain and groups them in a selector. The two rotate helpers play a rotation and a fade-in
 * together about a bottom corner of the view.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import java.util.ArrayList;
import java.util.List;

import app.display.ScreenMetrics;
import app.init.ViewIds;
import solitaire.GameState;
import app.util.GeometryUtils;

public abstract class CardAnimations {

	/**
	 * Nothing is played here. The returned array holds the first fade, which heads the sequence,
	 * and the bounce chain, which repeatBounceY sets to repeat forever. numWin is passed as the
	 * duration in milliseconds of the horizontal scale on finish.
	 */
	public static Playable[] playWinSequence(
    ViewGroup root,
    ScaledTextView textView,
    GameState s,
    AnimatorChain.Callback finishCallback,
    View finish,
    int numWin,
    AnimatorChain.Callback scaleCallback) {

    findView(root, ViewIds.stretchedOverlay).setScaleX(25);

    final Playable playable = ViewAnimators.fadeIn(findView(root, ViewIds.firstFadeView), 400);

  final AnimatorChain fadeTable = ViewAnimators.fadeIn(findView(root, ViewIds.stretchedOverlay), 400);

    final AnimatorChain fadeAndScaleMenu =
      ViewAnimators.fadeIn(findView(root, ViewIds.scaleFadeView), 400);

    final AnimatorChain scaleMenuOnTrophy = ViewAnimations.scaleTo(finish, 25, 1, 1, 1, numWin);

		final Playable animTrophyScales =
        new AnimatorSelector(fadeAndScaleMenu, scaleMenuOnTrophy, 0);

    // scaleCallback is attached to the scale chain only, so it is tied into the sequence only on
    // the branch that uses animTrophyScales.
    scaleMenuOnTrophy.setFinishCallback(scaleCallback);

    // The bounce moves the view 15 dp down and back, 1500 ms each way. Converting from dp keeps
    // the distance the same on every screen density.
    final AnimatorChain animTrophyBounces =
        ViewAnimations.repeatBounceY(findView(root, ViewIds.bouncingView), ScreenMetrics.getInstance().dpToPx(15), 1500);

    // The preset on alternateView replaces both the menu fade and the scale only when the state
    // reports undone and is not in the tableau phase.
    final Playable transitionSequence = s.undone.booleanValue() && !s.isTableauPhase() ?
      ViewAnimations.presetEighth(findView(root, ViewIds.alternateView)) :
      animTrophyScales;

    // The finish callback and the final selector are attached to whatever Playable this chain of
    // then calls returns.
    final Playable sequence = playable.then(fadeTable).then(transitionSequence);

    AnimatorChain.create();
    // The near views turn 25 degrees in 450 ms and the far views 53 degrees in 750 ms, with
    // negative angles on the right. The fifth entry plays the text preset only when the text view
    // has text; otherwise a chain from create() takes its place.
    final AnimatorSelector moveText =
          new AnimatorSelector(
            rotateInFromRight(findView(root, ViewIds.rightNearView), -25, 450),
            rotateInFromRight(findView(root, ViewIds.rightFarView), -53, 750),
            rotateInFromLeft(findView(root, ViewIds.leftFarView), 53, 750),
            rotateInFromLeft(findView(root, ViewIds.leftNearView), 25, 450),
            textView.getText().length() > 0 ?
              ViewAnimations.presetFirst(findView(root, ViewIds.textPresetView)) :
              AnimatorChain.create(),
            3);

    sequence.setFinishCallback(finishCallback);
    sequence.then(new AnimatorSelector(animTrophyBounces, moveText, 1));

    return new Playable[]{playable, animTrophyBounces};
	}


  // Fans the first 'length' cards out on an arc around the deck position, holds them,
  // then sends them off the top; the remaining cards are hidden.
  public static Playable dealFan(
    View[] cards,
    int length,
    float width,
    final float totalFanAngle,
    int[] durations) {
    ScreenMetrics metrics = ScreenMetrics.getInstance();
    // totalFanAngle is used as the step between neighbouring cards, and startAngle centres the fan
    // on 90 degrees. With 5 cards and a step of 10, startAngle is 90 - 10 * 4 / 2 = 70, giving 70,
    // 80, 90, 100 and 110. With one card it is 90.
    final float startAngle = 90 - (totalFanAngle * (length - 1)/2);

    List<Playable> animesArray = new ArrayList<>();
    for(int i = 0; i < cards.length; i++) {
      // Cards past length become GONE and get no animation. If length exceeds cards.length, every
      // card is shown, but the angles are still spread for length cards.
      cards[i].setVisibility(i < length ? View.VISIBLE : View.GONE);
      if (i < length) {
        // Alpha 0 hides the card until its fan-out starts. The fan-out's alpha keyframes are both
        // 1, so the card then appears fully opaque.
        cards[i].setAlpha(0);
    final float[] cartesian =
      GeometryUtils.polarToCartesian(0, metrics.cardOriginY, width, (float) Math.toRadians(i * totalFanAngle + startAngle));
    final float[] fanX = new float[]{0, cartesian[0]};

    // The card grows from a tenth of its size while moving out from x 0 at cardOriginY. Each of
    // the three durations is randomised to between d and just under 2d, so 300 gives 300 to 599
    // ms. durations needs at least three entries.
    final AnimatorChain fanOut =
      ViewAnimations.animateKeyframes(cards[i], fanX, new float[] {metrics.cardOriginY, cartesian[1]},
        new float[]{.1f, 1}, new float[]{.1f, 1}, new float[]{1, 1},
        (int) (durations[0] + Math.random() * durations[0]), 0);

      final float[] holdX = new float[]{cartesian[0],cartesian[0]};
      final float[] holdY = new float[]{cartesian[1],cartesian[1]};
// The exit keeps the fan x and moves y to minus the screen height, above the top edge.
final float[] exitY = new float[]{cartesian[1],-metrics.screenHeight};
    final AnimatorChain hold =
    ViewAnimations.animateKeyframes(cards[i], holdX, holdY,
        new float[]{1, 1}, new float[]{1, 1}, new float[]{1, 1},
        (int) (durations[1] + Math.random() * durations[1]), 0);

    final AnimatorChain exit =
    ViewAnimations.animateKeyframes(cards[i], holdX, exitY,
        new float[]{1,1}, new float[]{1,1}, new float[]{1,1},
        (int) (durations[2] + Math.random() * durations[2]), 0);

    fanOut.then(hold).then(exit);

    animesArray.add(fanOut);
      }
    }

    return new AnimatorSelector(animesArray, 0);
	}


	public static View findView(ViewGroup root, int id) {
		return root.findViewById(id);
	}

  /**
   * Rotate the animView about right edge.
   *
   * @param animView The animView that is about to play the animation.
   */
  public static AnimatorChain rotateInFromRight(final View animView, float rotation,
                                                int duration) {
    // The pivot is given in unscaled coordinates, so the view's own size puts it on the
    // bottom-right corner at any scale.
    animView.setPivotX(animView.getWidth());
    // Before layout getWidth and getHeight return 0, which would put the pivot on the top-left
    // corner.
    animView.setPivotY(animView.getHeight());
    final ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(animView, "rotation", 0, rotation);
    final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animView, "alpha", 0, 1);
    AnimatorSet animSet = new AnimatorSet();
    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animSet.playTogether(rotateAnimator, alphaAnimator);
    animSet.setDuration(duration);
    return new AnimatorChain(animSet, animView);
  }

  /**
   * Rotate the animView about left edge.
   *
   * @param animView The animView that is about to play the animation.
   */
  public static AnimatorChain rotateInFromLeft(final View animView, float rotation, int duration) {
    // The pivot is the bottom-left corner, in unscaled coordinates as in rotateInFromRight.
    animView.setPivotX(0);
    animView.setPivotY(animView.getHeight());
    final ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(animView, "rotation", 0, rotation);
    final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animView, "alpha", 0, 1);
    AnimatorSet animSet = new AnimatorSet();
    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animSet.playTogether(rotateAnimator, alphaAnimator);
    animSet.setDuration(duration);
    return new AnimatorChain(animSet, animView);
  }

}
