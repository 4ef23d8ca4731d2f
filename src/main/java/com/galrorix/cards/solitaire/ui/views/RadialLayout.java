/*
 * Groups menu buttons and tagged companion views in a frame and builds staggered show and hide
 * animation chains for them. Children are grouped by tag substrings: setState, enterState and
 * leaveState make tagged children visible at zero alpha, or gone. getShowAnimation then animates
 * whatever is visible. Each button positions itself through positionLayout, which runs on the
 * first layout, on any layout change and on repositionButtons. Radius, angles and show distance
 * come from layout attributes, and only the show distance has a getter.
 */
package com.galrorix.cards.solitaire.ui.views;

import app.animation.AnimatorChain;
import app.animation2.RadialAnimationListener;
import app.init.StyleableIds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RadialLayout extends FrameLayout {
    private float radius;
    private float sweepAngle;
    private float startAngle;
    private float showDistPerc;
    private float deltaY;
    private boolean needsInitialLayout = true;

    public RadialLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.radialLayout, 0, 0);

        this.radius = a.getFloat(StyleableIds.radialLayoutRadius, 0);
        this.startAngle = a.getFloat(StyleableIds.radialLayoutStartAngle, 0);
        this.sweepAngle = a.getFloat(StyleableIds.radialLayoutSweepAngle, 0);
        this.showDistPerc = a.getFloat(StyleableIds.radialLayoutShowDistPerc, 0);
        a.recycle();
    }

    /**
     * Both alpha builders wrap one ObjectAnimator on the "alpha" property of this layout in a set
     * with the given duration in milliseconds.
     */
    private Animator createAlphaAnimator(float start, float end, int duration) {
        AnimatorSet a = new AnimatorSet();
        a.playTogether(
                ObjectAnimator.ofFloat(this, "alpha", start, end)
        );
        a.setDuration(duration);
        return a;
    }

    private Animator createAlphaTweenAnimator(float start, float end, int duration) {
        AnimatorSet a = new AnimatorSet();
        a.playTogether(
                ObjectAnimator.ofFloat(this, "alpha", start, end)
        );
        a.setDuration(duration);
        return a;
    }

    public void disableChild(int itemId) {
        View child = findViewById(itemId);
        // Missing ids are ignored, and alpha is left as it is, unlike enableChild, which also
        // restores full opacity.
        if (child != null) child.setEnabled(false);
    }

    public void enableChild(int itemId) {
        View child = findViewById(itemId);
        if (child != null) {
            child.setEnabled(true);
            child.setAlpha(1f);
        }
    }

    public void hideChildrenWithTag(String tagName) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View nextChild = getChildAt(i);
            // Matching is by substring of the tag's string form, so tag "mainmenu" matches "menu";
            // untagged children are never touched.
            if (nextChild.getTag() != null &&
                    nextChild.getTag().toString().contains(tagName)) {
                nextChild.setAlpha(0f);
                nextChild.setVisibility(View.GONE);
            }
        }
    }

    public void hideChildrenWithoutTag(String tagName) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View nextChild = getChildAt(i);
            // Untagged children stay as they are, so only tagged children outside the state are
            // hidden.
            if (nextChild.getTag() != null &&
                    !nextChild.getTag().toString().contains(tagName)) {
                nextChild.setAlpha(0f);
                nextChild.setVisibility(View.GONE);
            }
        }
    }

    public void resetMenuButtons() {
        for (RadialAnimationListener l : getChildButtons()) {
            if (l instanceof MenuButton) {
                ((MenuButton) l).stopBusyIndicator();
            }
        }
    }

    /**
     * Keeps only MenuButton and MenuImgButton children, in child order, casting each to
     * RadialAnimationListener; getMenuButtons instead accepts any child implementing that
     * interface.
     */
    public List<RadialAnimationListener> getChildButtons() {
        List<RadialAnimationListener> button = new ArrayList<RadialAnimationListener>();
        for (int i = 0; i < this.getChildCount(); i++) {
            View nextChild = getChildAt(i);
            if (isMenuButton(nextChild)) {
                button.add((RadialAnimationListener) nextChild);
            }
        }
        return button;
    }

    public AnimatorChain getHideAnimation() {
        List<Animator> a = new ArrayList<>();
        List<View> v = new ArrayList<>();
        List<Integer> d = new ArrayList<>();
        int count = 0;
        // Walks children from last to first, so the hide runs in reverse of the show order.
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View nextChild = getChildAt(i);
            if (isMenuButton(nextChild) && nextChild.getVisibility() == View.VISIBLE &&
                    nextChild.getAlpha() > 0f) {
                a.add(((RadialAnimationListener) nextChild).createHideAnimator(0f, 300));
                v.add(nextChild);
                // Delay grows 25 ms per animated child, and skipped children do not advance count:
                // three visible buttons around a hidden one get 0, 25 and 50.
                d.add(count * 25);
            } else if (isCompanionView(nextChild) && nextChild.getVisibility() == View.VISIBLE &&
                    nextChild.getAlpha() > 0f) {
                a.add(this.createAlphaAnimator(nextChild.getAlpha(), 0f, 200));
                v.add(nextChild);
                d.add(count * 25);
            } else continue;
            count++;
        }
        // The three lists are filled together, so each index pairs an animator with its view and
        // start delay.
        return new AnimatorChain(a, v, d);
    }

    public List<RadialAnimationListener> getMenuButtons() {
        List<RadialAnimationListener> button = new ArrayList<RadialAnimationListener>();
        for (int i = 0; i < this.getChildCount(); i++) {
            View nextChild = getChildAt(i);
            if (nextChild instanceof RadialAnimationListener) {
                button.add((RadialAnimationListener) nextChild);
            }
        }
        return button;
    }

    public AnimatorChain getShowAnimation() {
        List<Animator> a = new ArrayList<>();
        List<View> v = new ArrayList<>();
        List<Integer> d = new ArrayList<>();
        int count = 0;
        // Starts at full opacity, so a companion view before any button fades in to 1.
        float buttonAlpha = 1.0f;
        for (int i = 0; i < this.getChildCount(); i++) {
            View nextChild = getChildAt(i);
            // Only children left visible, as by setState or enterState, take part; children made
            // gone get no animator.
            if (nextChild.getVisibility() == View.VISIBLE) {
                if (isMenuButton(nextChild)) {
                    buttonAlpha = ((RadialAnimationListener) nextChild).getEnableDisableAlpha();
                    a.add(((RadialAnimationListener) nextChild).createShowAnimator(buttonAlpha, 400));
                    v.add(nextChild);
                    // Delays step by 35 ms per animated child, so the fourth starts at 105 ms.
                    d.add(count * 35);
                    count++;
                } else if (isCompanionView(nextChild)) {
                    // Companion views fade in to the alpha of the last preceding button
                    a.add(this.createAlphaTweenAnimator(0f, buttonAlpha, 400));
                    v.add(nextChild);
                    d.add(count * 35);
                    count++;
                }
            }
        }
        return new AnimatorChain(a, v, d);
    }

    public float getShowDistPerc() {
        return this.showDistPerc;
    }

    public boolean isCompanionView(View view) {
        return view.getTag() != null && view.getTag().toString().contains("companion");
    }

    public boolean isMenuButton(View view) {
        return view instanceof MenuButton || view instanceof MenuImgButton;
    }

    public void positionChildrenToHide(List<RadialAnimationListener> buttons, float width, float height) {
        System.out.println("positionChildrenToHide in radial layout");
        for (RadialAnimationListener b : buttons) {
            b.positionLayout(width, height, this);
        }
    }

    public void showChildrenWithTag(String tagName) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View nextChild = getChildAt(i);
            if (nextChild.getTag() != null &&
                    nextChild.getTag().toString().indexOf(tagName) >= 0) {
                nextChild.setAlpha(0f);
                nextChild.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows only the children tagged with the state: they become visible but transparent, for the
     * show animation to fade in. Other tagged children are hidden.
     */
    public void setState(String state) {
        hideChildrenWithoutTag(state);
        showChildrenWithTag(state);
    }

    /**
     * enterState and leaveState only show or hide one tag's children and leave the rest as they
     * are, while setState also hides every other tagged child.
     */
    public void enterState(String state) {
        showChildrenWithTag(state);
    }

    public void leaveState(String state) {
        hideChildrenWithTag(state);
    }

    public void repositionButtons() {
        // Positions the buttons with the current width and height without waiting for a layout
        // change.
        this.positionChildrenToHide(this.getChildButtons(), getWidth(), getHeight());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        System.out.println("on layout called in radial layout");
        // The flag makes the first layout position the buttons even when changed is false; later
        // layouts do so only when the bounds change.
        if (changed || needsInitialLayout) {
            needsInitialLayout = false;
            this.positionChildrenToHide(this.getChildButtons(), right - left, bottom - top);
        }
    }

    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }
}
