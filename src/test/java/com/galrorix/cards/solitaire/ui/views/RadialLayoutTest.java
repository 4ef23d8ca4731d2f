/*
 * Checks how RadialLayout places MenuButton children on a circle around its centre and how it
 * shows or hides children by state. The first test lays out four buttons at 0, 90, 180 and 270
 * degrees in a 1000 by 1000 box, then plays the show and hide animations. The second test uses
 * plain views whose tags hold space-separated state names to check setState, leaveState and
 * enterState.
 */
package com.galrorix.cards.solitaire.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.galrorix.cards.solitaire.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadialLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void laysButtonsOnTheCircleAndShowsAndHidesThem() {
        RadialLayout layout = new RadialLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showDistPerc, "50").build());
        for (int angle = 0; angle < 360; angle += 90) {
            // widthPerc and heightPerc of 10 give 100 px sides in a 1000 px layout. radAngle is
            // the button's angle in degrees.
            MenuButton button = new MenuButton(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.widthPerc, "10").addAttribute(R.attr.heightPerc, "10")
                    .addAttribute(R.attr.radAngle, String.valueOf(angle)).build());
            // Tagged HOME so that setState("HOME") below applies to every button.
            button.setTag("HOME");
            layout.addView(button);
        }
        int size = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        layout.measure(size, size);
        layout.layout(0, 0, 1000, 1000);
        // Radius: half the smaller side times showDistPerc 50% = 250; buttons are 100 x 100.
        for (int i = 0; i < 4; i++) {
            View button = layout.getChildAt(i);
            double angle = Math.toRadians(i * 90);
            assertEquals(100, button.getLayoutParams().width);
            // A button's centre is its translation plus half its 100 px side. The sine term is
            // subtracted because screen y grows downward, so at 90 degrees the centre is (500,
            // 250), above the middle.
            assertEquals(500 + 250 * Math.cos(angle), button.getTranslationX() + 50, 0.5);
            assertEquals(500 - 250 * Math.sin(angle), button.getTranslationY() + 50, 0.5);
        }

        layout.setState("HOME");
        boolean[] shown = {false};
        // playThen runs the callback once the show animation ends. One second of looper time is
        // enough for this and leaves every child at alpha 1.
        layout.getShowAnimation().playThen(() -> shown[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown[0]);
        for (int i = 0; i < 4; i++) assertEquals(1f, layout.getChildAt(i).getAlpha(), 0f);
        // The hide animation takes every child to alpha 0.
        layout.getHideAnimation().start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) assertEquals(0f, layout.getChildAt(i).getAlpha(), 0f);
    }

    @Test
    public void setStateShowsOnlyTheChildrenTaggedWithIt() {
        RadialLayout layout = new RadialLayout(context, null);
        View home = new View(context), play = new View(context), untagged = new View(context);
        home.setTag("HOME");
        // The tag names two states, so this view belongs to both PLAY and SCORE.
        play.setTag("PLAY SCORE");
        // Starts out GONE so the test can show that setState makes it visible.
        play.setVisibility(View.GONE);
        layout.addView(home);
        layout.addView(play);
        layout.addView(untagged);

        layout.setState("PLAY");
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        // Made visible at alpha 0, ready for a show animation to fade it in.
        assertEquals(0f, play.getAlpha(), 0f);
        // A child with no tag is left as it is.
        assertEquals(View.VISIBLE, untagged.getVisibility());
        layout.leaveState("SCORE");
        layout.enterState("HOME");
        // Leaving SCORE hides play, because its tag names SCORE. Entering HOME shows home again.
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, home.getVisibility());
    }
}
