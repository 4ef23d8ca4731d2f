package com.galrorix.cards.solitaire.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.layout.BooleanCallback;
import solitaire.Card;

/**
 * One card of the board. It draws its card's face (rank and suit on a plain card) or a plain back,
 * and follows the card's flips once bound.
 */
public class CardView extends View implements Card.FlipListener {
    // Suits 0 and 2 are black (Card.isBlack).
    private static final String[] SUITS = {"\u2660", "\u2665", "\u2663", "\u2666"};
    private static final int[] BACK_COLORS = {0xff1565c0, 0xffc62828, 0xff2e7d32, 0xff6a1b9a,
            0xffef6c00, 0xff00838f, 0xff5d4037, 0xff455a64, 0xffad1457};

    /**
     * Index of the card back in use (0-8); the card style sets it from the settings.
     */
    public static int backIndex;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Card card;
    private int orientation;
    private boolean faceDown = true;

    public CardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Orientation 0 (right-handed) puts the index in the top-left corner, 1 in the top-right,
     * the side a fanned waste leaves in sight.
     */
    public void bindCard(Card card, int orientation) {
        this.card = card;
        this.orientation = orientation;
        card.setListener(this);
        setFaceDown(card.faceDown);
    }

    public Card getCard() {
        return card;
    }

    public boolean isFaceDown() {
        return faceDown;
    }

    public void setFaceDown(boolean faceDown) {
        this.faceDown = faceDown;
        invalidate();
    }

    /**
     * Turns the view only; the card keeps its state.
     */
    public void flipCard() {
        setFaceDown(!faceDown);
    }

    /**
     * The model sets faceDown on the cards it turns down (dealt and hidden column cards) and clears
     * it on the cards in play.
     */
    @Override
    public void onFlip(boolean faceDown) {
        setFaceDown(faceDown);
    }

    public void showCard(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the card on top, and with true turns its face up: a card drawn onto the waste, which
     * the model does not flip.
     */
    public void hideCard(boolean hideBack) {
        setVisibility(VISIBLE);
        bringToFront();
        if (hideBack)
            setFaceDown(false);
    }

    public void animateIn() {
        setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(200).start();
    }

    /**
     * Half-turns the card and back (nothing to play); the callback gets false at the end.
     */
    public void animateFlip(final BooleanCallback callback) {
        ObjectAnimator flip = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0f, 1f);
        flip.setDuration(300);
        flip.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null)
                    callback.onResult(false);
            }
        });
        flip.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = w / 12;
        rect.set(1, 1, w - 1, h - 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(faceDown || card == null ? BACK_COLORS[backIndex % BACK_COLORS.length] : 0xffffffff);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xff606060);
        canvas.drawRoundRect(rect, r, r, paint);
        if (faceDown || card == null)
            return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(card.isBlack() ? 0xff000000 : 0xffd00000);
        String suit = SUITS[card.suit];
        paint.setTextSize(h / 5);
        paint.setTextAlign(orientation == 1 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = orientation == 1 ? w - r : r;
        canvas.drawText(card.label, x, h / 5, paint);
        canvas.drawText(suit, x, h * 2 / 5, paint);
        paint.setTextSize(h / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(suit, w / 2, h * 0.8f, paint);
    }
}
