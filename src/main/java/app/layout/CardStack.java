package app.layout;

import android.animation.Animator;
import android.view.View;

import com.galrorix.cards.solitaire.ui.views.CardView;

import app.animation.AnimatorChain;
import app.animation.ViewAnimators;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Both offset arrays are sized to the card count at construction, so the card list must not grow
 * afterwards.
 */
public class CardStack {
    public final List<CardView> cards;
    private float[][] startOffsets;
    private float[][] originalPositions;

    public CardStack(CardView cardView) {
        this.cards = new ArrayList<>();
        this.cards.add(cardView);
        this.startOffsets = (float[][]) Array.newInstance(Float.TYPE, new int[]{1, 2});
        this.originalPositions = (float[][]) Array.newInstance(Float.TYPE, new int[]{1, 2});
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show up here.
     */
    public CardStack(List<CardView> list) {
        this.cards = list;
        this.startOffsets = (float[][]) Array.newInstance(Float.TYPE, new int[]{list.size(), 2});
        this.originalPositions = (float[][]) Array.newInstance(Float.TYPE, new int[]{list.size(), 2});
    }

    public int size() {
        return this.cards.size();
    }

    /**
     * Relies on saveOffsets having run first; before that every offset is zero and all cards land
     * on (f, f2).
     */
    public void offsetCards(float f, float f2) {
        int i = 0;
        for (CardView cardView : this.cards) {
            cardView.setTranslationX(this.startOffsets[i][0] + f);
            cardView.setTranslationY(this.startOffsets[i][1] + f2);
            i++;
        }
    }

    public void restorePositions() {
        int i = 0;
        for (CardView cardView : this.cards) {
            cardView.setTranslationX(this.originalPositions[i][0]);
            cardView.setTranslationY(this.originalPositions[i][1]);
            i++;
        }
    }

    /**
     * Every card gets the same start delay i. The stack must hold at least one card, since the
     * width comes from the first one.
     */
    public AnimatorChain buildAnimation(int i) {
        int size = this.cards.size();
        Animator[] animators = new Animator[size];
        View[] views = new View[size];
        int[] delays = new int[size];
        float width = (float) ((CardView) this.cards.get(0)).getWidth();
        int i2 = 0;
        for (CardView cardView : this.cards) {
            // Duration scales with the distance from where the card is back to its saved position,
            // relative to the card width, capped at 200
            int duration = (int) (200 * (Math.hypot(cardView.getTranslationX() - this.originalPositions[i2][0], cardView.getTranslationY() - this.originalPositions[i2][1]) / width));
            animators[i2] = ViewAnimators.translateLinear(cardView, this.originalPositions[i2][0], this.originalPositions[i2][1], 1.0f, Math.min(200, duration));
            views[i2] = cardView;
            delays[i2] = i;
            i2++;
        }
        return new AnimatorChain(animators, views, delays);
    }

    public CardView getFirstCard() {
        return (CardView) this.cards.get(0);
    }

    /**
     * Offsets are relative to (f, f2). A card at (300, 500) with f=280 and f2=450 stores (20, 50),
     * so a later offsetCards(400, 600) puts it at (420, 650).
     */
    public void saveOffsets(float f, float f2) {
        int i = 0;
        for (CardView cardView : this.cards) {
            this.startOffsets[i][0] = cardView.getTranslationX() - f;
            this.startOffsets[i][1] = cardView.getTranslationY() - f2;
            this.originalPositions[i][0] = cardView.getTranslationX();
            this.originalPositions[i][1] = cardView.getTranslationY();
            i++;
        }
        // Runs in list order, so the last card ends up topmost.
        for (CardView cardView : this.cards) {
            cardView.bringToFront();
        }
    }

    public void savePositions() {
        int i = 0;
        for (CardView cardView : this.cards) {
            this.originalPositions[i][0] = cardView.getTranslationX();
            this.originalPositions[i][1] = cardView.getTranslationY();
            i++;
        }
        for (CardView cardView : this.cards) {
            cardView.bringToFront();
        }
    }
}
