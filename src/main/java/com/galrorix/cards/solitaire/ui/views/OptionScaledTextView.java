/*
 * Turns a scaled text label into a tap-to-cycle selector. A comma-separated attribute list becomes
 * the options, and each touch release shows the next non-empty one. The touch listener advances
 * the index, optionally after a blink pulse. It then posts the stored click listener, which reads
 * the new index through getOptionValue. setOptionValue and setOptionValues wrap the index to keep
 * it inside the array.
 */
package com.galrorix.cards.solitaire.ui.views;

import app.animation.AnimatorChain;
import app.animation.ViewAnimations;
import app.init.StyleableIds;
import app.util.StringUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OptionScaledTextView extends ScaledTextView {

    /**
     * Split with limit -1, so empty and trailing entries stay: "a,,b," gives four entries, and a
     * blank attribute gives one empty entry.
     */
    private String[] options;
    private int optionIndex;
    private View.OnClickListener clickListener;
    private String touchEffect = "";

    public OptionScaledTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.optionScaledTextView, 0, 0);

        String optionList = a.getString(StyleableIds.optionScaledTextViewOptions);
        optionList = StringUtils.defaultIfBlank(optionList, "");
        // Runs while optionIndex is still 0, so the view starts on the first entry.
        setOptionValues(optionList);

        String touchEffect = a.getString(StyleableIds.optionScaledTextViewTouchEffect);
        this.touchEffect = StringUtils.defaultIfBlank(touchEffect, "");
        a.recycle();

        setOnTouchListener(getTouchListener());
    }

    private void advanceOption() {
        // Wraps from the last entry back to 0. Empty entries are skipped here but still hold their
        // index; when every entry is empty, the index comes back to where it started.
        int start = optionIndex;
        optionIndex = (optionIndex + 1) % options.length;
        // Skip empty entries
        while ((options[optionIndex] == null || options[optionIndex].length() == 0) && optionIndex != start) {
            optionIndex = (optionIndex + 1) % options.length;
        }
        setText(options[optionIndex]);
    }

    private View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            private void advanceAndNotify() {
                advanceOption();
                // Posted rather than called at once, so the listener runs after this touch
                // handling returns and sees the text and index already advanced.
                post(getClickRunnable());
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchEffect.equals("blink")) {
                        ViewAnimations.pulseAlpha(v, 550, new AnimatorChain.Callback() {
                            @Override
                            public void run() {
                                advanceAndNotify();
                            }
                        }).start();
                    } else advanceAndNotify();
                }
                // Consumes every event, so only the release advances, and the view's own click
                // handling is not reached; that is why the listener is stored and posted by hand.
                return true;
            }
        };
    }

    public Runnable getClickRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.onClick(OptionScaledTextView.this);
                }
            }
        };
    }

    public int getOptionValue() {
        return optionIndex;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept so getClickRunnable can call it after each advance.
        this.clickListener = l;
    }

    public void setOptionValue(int value) {
        // Adding the length first lets -1 wrap to the last entry: with 3 options, -1 becomes 2 and
        // 4 becomes 1.
        value = (value + options.length) % options.length;
        this.optionIndex = value;
        this.setText(options[optionIndex]);
    }

    /**
     * Sets the available options
     *
     * @param s comma separated string
     */
    public void setOptionValues(String s) {
        this.options = s.split(",", -1);
        setOptionValue(getOptionValue());
    }
}
