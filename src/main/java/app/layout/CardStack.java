package app.layout;

import android.animation.Animator;
import android.view.View;

import com.galrorix.cards.solitaire.ui.views.CardView;

import app.animation.AnimatorChain;
import app.animation.ViewAnimators;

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
        this.startOffsets = new float[1][2];
        this.originalPositions = new float[1][2];
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show up here.
     */
    public CardStack(List<CardView> list) {
        this.cards = list;
        this.startOffsets = new float[list.size()][2];
        this.originalPositions = new float[list.size()][2];
    }

    public int size() {
        return this.cards.size();
    }

    /**
     * Relies on saveOffsets having run first; before that every offset is zero and all cards land
     * on (x, y).
     */
    public void offsetCards(float x, float y) {
        int i = 0;
        for (CardView cardView : this.cards) {
            cardView.setTranslationX(this.startOffsets[i][0] + x);
            cardView.setTranslationY(this.startOffsets[i][1] + y);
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
     * Every card gets the same start delay. The stack must hold at least one card, since the
     * width comes from the first one.
     */
    public AnimatorChain buildAnimation(int startDelay) {
        int size = this.cards.size();
        Animator[] animators = new Animator[size];
        View[] views = new View[size];
        int[] delays = new int[size];
        float width = this.cards.get(0).getWidth();
        int index = 0;
        for (CardView cardView : this.cards) {
            // Duration scales with the distance from where the card is back to its saved position,
            // relative to the card width, capped at 200
            int duration = (int) (200 * (Math.hypot(cardView.getTranslationX() - this.originalPositions[index][0], cardView.getTranslationY() - this.originalPositions[index][1]) / width));
            animators[index] = ViewAnimators.translateLinear(cardView, this.originalPositions[index][0], this.originalPositions[index][1], 1.0f, Math.min(200, duration));
            views[index] = cardView;
            delays[index] = startDelay;
            index++;
        }
        return new AnimatorChain(animators, views, delays);
    }

    public CardView getFirstCard() {
        return this.cards.get(0);
    }

    /**
     * Offsets are relative to (x, y). A card at (300, 500) with x=280 and y=450 stores (20, 50),
     * so a later offsetCards(400, 600) puts it at (420, 650).
     */
    public void saveOffsets(float x, float y) {
        int i = 0;
        for (CardView cardView : this.cards) {
            this.startOffsets[i][0] = cardView.getTranslationX() - x;
            this.startOffsets[i][1] = cardView.getTranslationY() - y;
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
