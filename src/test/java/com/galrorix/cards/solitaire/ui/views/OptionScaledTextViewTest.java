/*
 * Exercises OptionScaledTextView, whose text steps through a comma-separated options attribute on
 * each tap. The tests cover cycling, when the click listener runs, an absent options attribute,
 * and a shadow radius derived as a percentage of the laid-out height. Each view is hosted in a
 * Robolectric activity, so layout and touch dispatch are real.
 */
package com.galrorix.cards.solitaire.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.galrorix.cards.solitaire.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionScaledTextViewTest {
    @Test
    public void tapCyclesTheCommaListAndCallsTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OptionScaledTextView view = new OptionScaledTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.options, "Easy,,Hard").build());
        activity.setContentView(view);
        List<Integer> clicks = new ArrayList<>();
        view.setOnClickListener(v -> clicks.add(view.getOptionValue()));
        assertEquals("Easy", view.getText().toString());

        // An ACTION_UP sent straight to the view changes the text at once, but the listener runs
        // only after the looper idles, so no click is recorded yet.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("Hard", view.getText().toString());
        assertEquals(0, clicks.size());
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Easy", view.getText().toString());
        // Values are positions in the list with the empty entry counted: Hard is 2, and wrapping
        // back to Easy gives 0.
        assertEquals(List.of(2, 0), clicks);
    }

    @Test
    public void tapWithNoOptionsKeepsTheEmptyEntry() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Built with no options attribute at all.
        OptionScaledTextView view = new OptionScaledTextView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A down and an up at the view's centre, sent through the decor view so the whole touch
        // path runs.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // With nothing to cycle through, the value stays 0 and the text stays empty.
        assertEquals(0, view.getOptionValue());
        assertEquals("", view.getText().toString());
    }

    @Test
    public void shadowScalesWithTheLaidOutHeight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OptionScaledTextView view = new OptionScaledTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.options, "Easy").addAttribute(R.attr.shadow, "10").build());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getHeight() > 100);
        // The shadow attribute 10 is a percentage of the height, computed with integer division. A
        // height of 155 gives 1550 / 100 = 15. Requiring a height above 100 keeps the expected
        // radius above zero.
        assertEquals(view.getHeight() * 10 / 100, view.getShadowRadius(), 0f);
    }
}
