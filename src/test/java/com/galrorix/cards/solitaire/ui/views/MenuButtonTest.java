/*
 * Drives MenuButton's busy indicator and blink animators on Robolectric's paused main looper,
 * advancing time with idle. The button is an anonymous subclass that records the lowest alpha ever
 * set on it, so a blink that dips and then returns to full opacity can still be detected. The
 * indicator is a sibling view in the same FrameLayout, and the button sizes, positions and fades
 * it.
 */
package com.galrorix.cards.solitaire.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuButtonTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final View indicator = new View(context);
    /**
     * Written by the overriding setAlpha. It starts at 1 so that any dip below full opacity shows
     * up.
     */
    private float lowestAlpha = 1f;

    private MenuButton button() {
        FrameLayout parent = new FrameLayout(context);
        MenuButton button = new MenuButton(context, null) {
            @Override
            public void setAlpha(float alpha) {
                super.setAlpha(alpha);
                lowestAlpha = Math.min(lowestAlpha, alpha);
            }
        };
        parent.addView(button, new FrameLayout.LayoutParams(200, 80));
        parent.addView(indicator, new FrameLayout.LayoutParams(10, 10));
        // The indicator is expected to copy this 30 px offset.
        button.setTranslationX(30);
        button.setBusyIndicator(indicator);
        return button;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void busyIndicatorAndBlinkRunTheirAnimators() {
        MenuButton button = button();
        button.startBusy(true);
        idle(250);
        // The indicator takes on the button's 200 px width and its translationX.
        assertEquals(200, indicator.getLayoutParams().width);
        assertEquals(30f, indicator.getTranslationX(), 0f);
        assertEquals(1f, indicator.getAlpha(), 0f);
        assertTrue(indicator.getRotation() > 0);
        button.stopBusyIndicator();
        // Stopping sets the indicator's alpha to 0 at once, without the looper having to run.
        assertEquals(0f, indicator.getAlpha(), 0f);

        button.startBlink(true);
        idle(250);
        assertTrue(lowestAlpha < 1f);
        button.stopBlinking();
        assertEquals(1f, button.getAlpha(), 0f);
    }

    @Test
    public void shortBusyFadesOutAndFreesTheButton() {
        MenuButton button = button();
        // A busy state started with false fades itself out within one second. A later
        // startBusy(true) shows the indicator at full alpha again after 100 ms, so the short run
        // left nothing blocking it.
        button.startBusy(false);
        idle(1000);
        assertEquals(0f, indicator.getAlpha(), 0f);
        button.startBusy(true);
        idle(100);
        assertEquals(1f, indicator.getAlpha(), 0f);
    }
}
