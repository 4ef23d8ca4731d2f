/*
 * Checks that CardView draws a card's back or face from the Card it is bound to, and that it
 * follows flips of that Card without a rebind. It also checks that animateFlip reports its result
 * to a callback once the main looper has run. Every render goes into a fixed 100 by 140 bitmap,
 * and a count of strongly red pixels tells a face from a back.
 */
package com.galrorix.cards.solitaire.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import solitaire.Card;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardViewTest {
    private static Bitmap draw(CardView view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts pixels whose red channel is above 150 and whose green channel is below 80. The loop
     * bounds assume the 100 by 140 size made by draw, so a smaller bitmap would make getPixel
     * throw.
     */
    private static int redPixels(Bitmap bitmap) {
        int n = 0;
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 140; y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 150 && Color.green(c) < 80) n++;
            }
        return n;
    }

    @Test
    public void drawsFaceOrBackAndFollowsTheCardsFlips() {
        CardView view = new CardView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 100, 140);
        Card card = new Card(1, 12, 0, true);
        view.bindCard(card, 0);
        Bitmap back = draw(view);
        // After binding, the Card is face down, so the first render is the back.
        assertTrue(view.isFaceDown());
        assertEquals(0xff1565c0, back.getPixel(50, 70));

        // Only the Card is flipped and the view is not rebound, yet both isFaceDown and the
        // drawing change.
        card.flip();
        assertFalse(view.isFaceDown());
        Bitmap face = draw(view);
        assertEquals(Color.WHITE, face.getPixel(90, 10));
        assertTrue(redPixels(face) > 50);
        assertEquals(0, redPixels(back));

        card.flip();
        // Flipping back must give an image pixel-identical to the first back render.
        assertTrue(draw(view).sameAs(back));

        List<Boolean> results = new ArrayList<>();
        view.animateFlip(results::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time lets the flip finish, and the callback runs once with false.
        assertEquals(List.of(false), results);
    }
}
