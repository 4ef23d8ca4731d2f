/*
 * Static factories that build property animations on a View and wrap them in AnimatorChain, or in
 * DeferredAnimator when a Task builds the animation later. Many factories read the view's current
 * translation, scale or alpha as start values while they run. Those values are therefore fixed
 * when the chain is built, not when it plays. translateFromTo, scaleTo and animateKeyframes take
 * explicit values instead. The composite builders link chains with then and attach finish
 * callbacks. Only slideHoldAndReturn hands its chain to playThen itself instead of returning it.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.init.DrawableIds;
import app.init.DrawableIds2;
import app.util.Task;

public abstract class ViewAnimations {
  /**
   * Translation moves by the deltas from the current translation, while scale and alpha go to
   * absolute targets. translationX 20 with deltaX 30 ends at 50, and targetScaleX 1 ends at scale
   * 1 whatever the current scale.
   */
  public static AnimatorChain translateScaleFade(
    View view,
    float deltaX,
    float deltaY,
    float targetScaleX,
    float targetScaleY,
    float targetAlpha,
    int duration,
    int startDelay) {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX(),
      view.getTranslationX() + deltaX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      view.getTranslationY() + deltaY);

    ObjectAnimator scaleX = ObjectAnimator.ofFloat(
      view,
      "scaleX",
      view.getScaleX(),
      targetScaleX);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(
      view,
      "scaleY",
      view.getScaleY(),
      targetScaleY);

    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // The pivot uses the layout-param size, not the measured size, so it is centred only when
    // width and height are set in pixels. MATCH_PARENT (-1) and WRAP_CONTENT (-2) give 0 and -1
    // after integer division.
    view.setPivotX(layoutParams.width / 2);
    view.setPivotY(layoutParams.height / 2);

    ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(
      view,
      "alpha",
      view.getAlpha(),
      targetAlpha);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY,
      scaleX,
      scaleY,
      fadeAnimator);
    animatorSet.setDuration(duration);
    animatorSet.setStartDelay(startDelay);

    return new AnimatorChain(animatorSet, view);
  }

  /**
   * Like translateScaleFade without alpha or start delay, but the pivot comes from the measured
   * size, so it is centred only after layout.
   */
  public static AnimatorChain translateScale(
    View view,
    float deltaX,
    float deltaY,
    float targetScaleX,
    float targetScaleY,
    int duration) {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX(),
      view.getTranslationX() + deltaX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      view.getTranslationY() + deltaY);

    ObjectAnimator scaleX = ObjectAnimator.ofFloat(
      view,
      "scaleX",
      view.getScaleX(),
      targetScaleX);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(
      view,
      "scaleY",
      view.getScaleY(),
      targetScaleY);

    view.setPivotX(view.getWidth() / 2);
    view.setPivotY(view.getHeight() / 2);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY,
      scaleX,
      scaleY);
    animatorSet.setDuration(duration);

    return new AnimatorChain(animatorSet, view);
  }

  /**
   * Returns the bare AnimatorSet, not wrapped in an AnimatorChain, so it has no then or
   * finish-callback handling. translateFadeOut builds the same animations wrapped.
   */
  public static Animator buildTranslateFadeOut(
    View view,
    float deltaX,
    float deltaY,
    int duration,
    int startDelay) {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX(),
      view.getTranslationX() + deltaX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      view.getTranslationY() + deltaY);

    ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(
      view,
      "alpha",
      view.getAlpha(),
      0);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY,
      fadeAnimator);
    animatorSet.setDuration(duration);
    animatorSet.setStartDelay(startDelay);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.setTarget(view);
    return animatorSet;
  }

  // The position and timing arguments are ignored; the view always slides back to its resting place.
  public static Playable lazySlideInDefault(final View view, float deltaX, float deltaY, int duration, int startDelay) {
    return new DeferredAnimator(new Task() {
      @Override
      public AnimatorChain run() {
        // With both offsets 0, slideInFrom starts and ends the translation at its value when the
        // task runs, so the view does not move. Only alpha rises to 1, over 250 ms.
        return slideInFrom(
          view,
          0,
          0,
          250,
          0);
      }
    });
  }

  /**
   * The animators are built inside the task, so the starting translation and alpha are read when
   * run is called, not when this method is called. The view then moves to translation 0,0 and full
   * alpha on a decelerating curve.
   */
  public static DeferredAnimator lazySlideIn(final View view, final int duration, final int startDelay) {
    return new DeferredAnimator(new Task() {
      @Override
      public AnimatorChain run() {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(
          view,
          "translationX",
          view.getTranslationX(),
          0);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(
          view,
          "translationY",
          view.getTranslationY(),
          0);

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(
          view,
          "alpha",
          view.getAlpha(),
          1);

          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(
            translateX,
            translateY,
            fadeInAnimator);
          animatorSet.setDuration(duration);
          animatorSet.setStartDelay(startDelay);
          animatorSet.setInterpolator(new DecelerateInterpolator());

          return new AnimatorChain(animatorSet, view);
      }
    });
  }


  /**
   * The view starts displaced by the deltas and returns to the translation it had when this method
   * was called. With translationX 0 and deltaX -200, it moves from -200 to 0. Alpha goes from its
   * current value to 1.
   */
  public static AnimatorChain slideInFrom(
    View view,
    float deltaX,
    float deltaY,
    int duration,
    int startDelay) {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX() + deltaX,
      view.getTranslationX());

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY() + deltaY,
      view.getTranslationY());

    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(
      view,
      "alpha",
      view.getAlpha(),
      1);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY,
      fadeInAnimator);
    animatorSet.setDuration(duration);
    animatorSet.setStartDelay(startDelay);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    return new AnimatorChain(animatorSet, view);
  }

  public static AnimatorChain resetAndTranslate(
    View view,
    float fromX,
    float fromY,
    float toX,
    float toY,
    int duration,
    int startDelay) {
    view.setTranslationX(fromX);
    view.setTranslationY(fromY);
    // Visibility and alpha are set when the chain is built, not when it plays, so the view shows
    // at the reset position at once.
    view.setVisibility(View.VISIBLE);
    view.setAlpha(1);


    // toX and toY are absolute end values here, not offsets. The start values are read after
    // the reset above, so that reset must stay first.
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX(),
      toX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      toY);


    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY);
    animatorSet.setDuration(duration);
    animatorSet.setStartDelay(startDelay);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

    return new AnimatorChain(animatorSet, view);
  }

  public static AnimatorChain showAndTranslate(
    View view,
    float deltaX,
    float deltaY,
    int duration,
    int startDelay) {
    // As in resetAndTranslate, the view becomes visible and opaque at build time. Unlike it, the
    // translation is relative: the view moves by the deltas from wherever it is now.
    view.setVisibility(View.VISIBLE);
    view.setAlpha(1);


    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX(),
      view.getTranslationX() + deltaX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      view.getTranslationY() + deltaY);


    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY);
    animatorSet.setDuration(duration);
    animatorSet.setStartDelay(startDelay);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

    return new AnimatorChain(animatorSet, view);
  }

  public static AnimatorChain translateTo(
    View view,
    float toX,
    float toY,
    int duration) {
    // toX and toY are used as absolute translation targets, not offsets from the current
    // translation.
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      view.getTranslationX(),
      toX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      toY);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY);
    animatorSet.setDuration(duration);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    return new AnimatorChain(animatorSet, view);
  }

  /**
   * Both ends are explicit, so the result does not depend on the view's state at build time.
   * chainToViews and slideHoldAndReturn rely on this to build every leg in advance with known
   * start points.
   */
  public static AnimatorChain translateFromTo(
    View view,
    float fromX,
    float fromY,
    float toX,
    float toY,
    int duration) {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(
      view,
      "translationX",
      fromX,
      toX);

    ObjectAnimator translateY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      fromY,
      toY);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      translateX,
      translateY);
    animatorSet.setDuration(duration);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    return new AnimatorChain(animatorSet, view);
  }

    public static AnimatorChain repeatAlpha(
    final View view,
    final int duration) {
      // Each leg lasts duration / 2, and REVERSE with INFINITE swings alpha between 1 and 0.3. One
      // dim-and-back cycle therefore takes about duration, and the chain never ends by itself. An
      // odd duration loses 1 ms to integer division.
      ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, .3f);
      fadeOutAnimator.setDuration(duration / 2);
      fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      fadeOutAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      fadeOutAnimator.setRepeatMode(ObjectAnimator.REVERSE);
      return new AnimatorChain(fadeOutAnimator, view);
  }

  public static AnimatorChain repeatBounceY(
    final View view,
    final float deltaY,
    final int duration) {
    // Unlike repeatAlpha, each leg lasts the full duration, so a down-and-back cycle takes twice
    // that. The base is the translation at build time.
    ObjectAnimator bounceY = ObjectAnimator.ofFloat(
      view,
      "translationY",
      view.getTranslationY(),
      view.getTranslationY() + deltaY);
    bounceY.setRepeatCount(ObjectAnimator.INFINITE);
    bounceY.setRepeatMode(ObjectAnimator.REVERSE);
    bounceY.setInterpolator(new AccelerateDecelerateInterpolator());
    bounceY.setDuration(duration);
    return new AnimatorChain(bounceY, view);
  }

  public static AnimatorChain pulseAlpha(
    View view,
    int duration,
    AnimatorChain.Callback finishCallback) {
    // Plays once: to 0.3 in duration / 2, then back to 1 in duration / 2, so 600 gives 300 + 300
    // ms. finishCallback is set on the fade-out chain, not on the fade-in that follows it.
    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, .3f);
    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", .3f, 1);
    fadeOutAnimator.setDuration(duration / 2);
    fadeInAnimator.setDuration(duration / 2);
    fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    AnimatorChain pulseAlpha = new AnimatorChain(fadeOutAnimator, view);
    AnimatorChain fadeIn = new AnimatorChain(fadeInAnimator, view);
    pulseAlpha.setFinishCallback(finishCallback);
    pulseAlpha.then(fadeIn);
    return pulseAlpha;
  }

  public static Playable fadeTextSwap(
    final TextView textView,
    final String text,
    int duration) {
    // Each half lasts duration / 2. The fade-out is the returned chain, and the fade-in is linked
    // after it.
    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1, 0);
    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0, 1);
    fadeOutAnimator.setDuration(duration / 2);
    Playable playable = new AnimatorChain(fadeOutAnimator, textView);
    fadeInAnimator.setDuration(duration / 2);
    playable.then(new AnimatorChain(fadeInAnimator, textView));
    // The text is swapped once the view has faded out.
    playable.setFinishCallback(new AnimatorChain.Callback() {
      @Override
      public void run() {
        textView.setText(text);
      }
    });

    return playable;
  }

  /**
   * Builds a callback only. The background is set each time run is called, not when this method is
   * called.
   */
  public static AnimatorChain.Callback setBackgroundCallback(
      final View viewObject,
      final int drawableId) {
      return new AnimatorChain.Callback() {
        @Override
        public void run() {
          viewObject.setBackgroundResource(drawableId);
        }
      };
  }

  /**
   * Each preset passes an id from DrawableIds to the AnimatorChain constructor in place of an
   * Animator. Every call makes a new chain for the view.
   */
  public final static AnimatorChain presetFirst(final View view) {
        return new AnimatorChain(DrawableIds.presetFirst, view);
    }

  public final static AnimatorChain presetSecond(final View view) {
    return new AnimatorChain(DrawableIds.presetSecond, view);
  }

  public final static AnimatorChain presetFourth(final View view) {
    return new AnimatorChain(DrawableIds.presetFourth, view);
  }

  public final static AnimatorChain presetEighth(final View view) {
    return new AnimatorChain(DrawableIds.presetEighth, view);
  }

  /**
   * The wrapped form of buildTranslateFadeOut's animations: relative translation plus a fade from
   * the current alpha to 0, with delay and interpolator on the whole set.
   */
  public final static AnimatorChain translateFadeOut(final View view,
                                                     float deltaX,
                                                     float deltaY,
                                                     int duration,
                                                     int delay) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(
                view,
                "translationX",
                view.getTranslationX(),
                view.getTranslationX() + deltaX);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(
          view,
          "translationY",
          view.getTranslationY(),
          view.getTranslationY() + deltaY);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(
                view,
                "alpha",
                view.getAlpha(),
                0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateX, translateY, alpha);
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

    return new AnimatorChain(set, view);
    }

  // Moves fromView to the center of each target view in turn, swapping its background
  // while it pauses there, and finally back to its own origin.
  public final static Playable chainToViews (
    final View fromView,
    final View[] toViews,
    final int duration,
    final int pauseDuration,
    final int returnDuration
    ) {
    final int[] origin =
      {
        0, 0
      };

        // origin is the screen point at half the width and a quarter of the height of fromView.
        // getLocationOnScreen includes the current translation, and the legs below set absolute
        // translations. The view therefore lands on target only if its translation is 0 when this
        // runs.
        fromView.getLocationOnScreen(origin);
        origin[0] += (fromView.getWidth() / 2);
        origin[1] += (fromView.getHeight() / 4);

    int[] targetLocation =
      {
        0, 0
      };

    // The chain starts with the eighth preset. The first move leg starts at translation 0,0
    // because previousX and previousY start at 0.
    Playable result = presetEighth(fromView);
    Playable previous = result;

    float previousX = 0;
    float previousY = 0;

    for(int idx = 0; idx < toViews.length; idx++) {
      toViews[idx].getLocationOnScreen(targetLocation);
      // x and y are the translations that put origin on the target's centre. fromView at (100,
      // 200) sized 80 by 120 gives origin (140, 230). A 60 by 40 target at (300, 500) has centre
      // (330, 520), so x = 190 and y = 290.
      float x = targetLocation[0] + (toViews[idx].getWidth() / 2.0f) - origin[0];
      float y = targetLocation[1] + (toViews[idx].getHeight() / 2.0f) - origin[1];

      // These three steps start and end at the same point, so they only hold the view in place.
      // They last pauseDuration/2, pauseDuration/2 and pauseDuration*2, so the pause at each
      // target totals about 3 * pauseDuration.
      AnimatorChain visitPause = translateFromTo(fromView, x, y, x, y, pauseDuration / 2);
      AnimatorChain leavePause = translateFromTo(fromView, x, y, x, y, pauseDuration / 2);
      AnimatorChain hold = translateFromTo(fromView, x, y, x, y, pauseDuration * 2);

      // Each move starts where the previous leg ended. Linking onto hold and then reassigning
      // previous keeps the visits in toViews order.
      previous.then(translateFromTo(fromView, previousX, previousY, x, y, duration))
        .then(visitPause)
        .then(leavePause)
        .then(hold);
      // visitBackground is tied to the first half pause and leaveBackground to the second. hold
      // then keeps the view still with the second background.
      visitPause.setFinishCallback(setBackgroundCallback(fromView, DrawableIds2.visitBackground));
      leavePause.setFinishCallback(setBackgroundCallback(fromView, DrawableIds2.leaveBackground));
      previous = hold;
      previousX = x;
      previousY = y;
    }

    // The last leg returns to translation 0,0 over returnDuration. If toViews is empty, this leg
    // goes from 0,0 to 0,0.
    previous.then(translateFromTo(fromView, previousX, previousY, 0, 0, returnDuration)).then(presetFourth(fromView));

    return result;
  }

  /**
   * Start scales are explicit, so the view jumps to them when the animation starts, whatever its
   * scale was. The pivot is the measured centre, which is 0,0 before layout.
   */
  public static AnimatorChain scaleTo (
    final View view,
    float startScaleX,
    float startScaleY,

    float targetScaleX,
    float targetScaleY,
    int duration) {
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(
            view,
            "scaleX",
            startScaleX,
            targetScaleX);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(
            view,
            "scaleY",
            startScaleY,
            targetScaleY);

    view.setPivotX(view.getWidth() / 2);
    view.setPivotY(view.getHeight() / 2);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      scaleX,
      scaleY);
    animatorSet.setDuration(duration);

    return new AnimatorChain(animatorSet, view);
  }

  /**
   * Each array is a list of keyframes spread evenly over duration, so arrays may differ in length.
   * A single value animates from the property's current value to it. Only the scale animators ease
   * in and out; the others keep their default interpolator. The pivot comes from layout params, as
   * in translateScaleFade.
   */
  public static AnimatorChain animateKeyframes(
    final View view,
    float[] valuesX,
    float[] valuesY,
    float[] valuesScaleX,
    float[] valuesScaleY,
    float[] valuesAlpha,
    int duration,
    int startDelay) {
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(
            view,
            "translationX",
            valuesX);

    ObjectAnimator animatorY = ObjectAnimator.ofFloat(
            view,
            "translationY",
            valuesY);

    ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(
            view,
            "scaleX",
            valuesScaleX);
    ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(
            view,
            "scaleY",
            valuesScaleY);
    animatorScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorScaleY.setInterpolator(new AccelerateDecelerateInterpolator());

    ViewGroup.LayoutParams lp = view.getLayoutParams();
    view.setPivotX(lp.width / 2);
    view.setPivotY(lp.height / 2);

    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(
            view,
            "alpha",
            valuesAlpha);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      animatorX,
      animatorY,
      animatorScaleX,
      animatorScaleY,
      animatorAlpha);
    animatorSet.setDuration(duration);
    animatorSet.setStartDelay(startDelay);

    return new AnimatorChain(animatorSet, view);
  }

  /**
   * The same start and target scale apply to both axes, so the view scales uniformly while it
   * turns.
   */
  public static AnimatorChain rotateScale(
    final View view,
    float valueScaleStart,
    float valueScaleTarget,
    float valuesRotationStart,
    float valuesRotationTarget,
    int duration) {
    ObjectAnimator rotation = ObjectAnimator.ofFloat(
      view,
      "rotation",
      valuesRotationStart,
      valuesRotationTarget);
    ObjectAnimator secondRotation = ObjectAnimator.ofFloat(
      view,
      "rotation",
      valuesRotationStart,
      valuesRotationTarget);



    ObjectAnimator scaleX = ObjectAnimator.ofFloat(
      view,
      "scaleX",
      valueScaleStart,
      valueScaleTarget);

    ObjectAnimator scaleY = ObjectAnimator.ofFloat(
      view,
      "scaleY",
      valueScaleStart,
      valueScaleTarget);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      rotation,
      secondRotation,
      scaleX,
      scaleY);
      animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.setDuration(duration);

    return new AnimatorChain(animatorSet, view);
  }

  // Slides the view by deltaY, holds it there and slides it back; deltaX is not used.
  // durations holds the slide, hold and return times (defaults 250, 3000, 200);
  // callbacks[0] runs when the whole sequence is done, callbacks[1] is the finish callback of the hold.
  public static void slideHoldAndReturn(
    final View view,
    float deltaX,
    float deltaY,
    final AnimatorChain.Callback[] callbacks,
    int[] durations,
    final boolean markAnimating) {
    if (markAnimating) {
      // The tag is set now and cleared to an empty string only in the completion callback, so it
      // marks the view for the whole sequence.
      view.setTag("ANIMATING");
    }
    // Missing or short durations fall back entry by entry: {400} gives 400, 3000 and 200 ms, and
    // null gives 250, 3000 and 200.
    int slideDuration = durations != null && durations.length > 0 ? durations[0] : 250;
    int holdDuration = durations != null && durations.length > 1 ? durations[1] : 3000;
    int returnDuration = durations != null && durations.length > 2 ? durations[2] : 200;
    // Only the Y translation moves, and X stays at its call-time value in all three legs. Each
    // leg's start is explicit, so the return lands exactly on startY.
    float startY = view.getTranslationY();
    float startX = view.getTranslationX();
    float endY = startY + deltaY;
    AnimatorChain slide = translateFromTo(view, startX, startY, startX, endY, slideDuration);
    AnimatorChain hold = translateFromTo(view, startX, endY, startX, endY, holdDuration);
    AnimatorChain slideBack = translateFromTo(view, startX, endY, startX, startY, returnDuration);
    slide.then(hold).then(slideBack);
    // With a single callback, only the completion callback is used and the hold gets none.
    if (callbacks != null && callbacks.length > 1) {
      hold.setFinishCallback(callbacks[1]);
    }
    // The method returns nothing, so the chain goes only to playThen, together with the callback
    // that clears the tag and runs callbacks[0].
    slide.playThen(new AnimatorChain.Callback() {
      @Override
      public void run() {
        if (markAnimating) {
          view.setTag("");
        }
        if (callbacks != null && callbacks.length > 0) {
          callbacks[0].run();
        }
      }
    });
  }
}
