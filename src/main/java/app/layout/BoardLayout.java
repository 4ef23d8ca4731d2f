/*
 * Positions and animates the card views of a solitaire board. Each card is looked up by its string
 * name in a map of views; relayout computes the stock, waste, foundation and tableau rectangles
 * for one of two mirrored arrangements, and the hit tests and move animations read those
 * rectangles. The game model is shared through `state`, which applyGameState sets, so relayout and
 * applyGameState must both run before hitTest or any move animation. Callers first take a token
 * from lockLayout and pass it to each animating call; a call with any other token is rejected,
 * usually by reporting false to its callback, until releaseLock clears the lock.
 */
package app.layout;

import android.animation.Animator;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.CardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.animation.AnimatorChain;
import app.animation.ViewAnimators;
import app.display.ScreenMetrics;
import app.init.ViewIds;
import app.navigation.Navigator;
import app.session.AppSettings;
import solitaire.Card;
import solitaire.Column;
import solitaire.Move;
import solitaire.SolitaireGame;

public class BoardLayout extends AbstractCardLayout implements AppSettings.SettingsListener, AnimatorChain.Callback {

    /**
     * Static and assigned in each constructor, so the most recently built board's metrics are what
     * every instance reads.
     */
    public static ScreenMetrics metrics;
    /**
     * Touch slop of the board in dp: a press that moves farther is a drag.
     */
    public static final int TOUCH_CONFIG = 8;
    /**
     * The three overlaps are fractions of a card's size. tightOverlap spaces the waste slots
     * horizontally in units of insetX; animateStackMove multiplies stackOverlap by the target
     * column's front count and fanOverlap by its back count.
     */
    public final float tightOverlap = 0.35f;
    public final float stackOverlap = 0.2f;
    public final float fanOverlap = 0.32f;
    /**
     * Passed to the layout methods as the vertical gap between the top row and the tableau, a
     * third of a card width.
     */
    public float layoutTopMargin;
    public ViewGroup cardContainer;
    public ViewGroup panelGroup;
    public View recycleView;
    public View drawPileView;
    public View resetView;

    /**
     * Keyed by Card.toString(). bindViews fills it with Card.cardName(j), so a lookup only
     * succeeds when the two produce the same name.
     */
    public final HashMap<String, CardView> cardViews;
    /**
     * These four rectangles stay null until relayout runs, and each call to relayout replaces
     * them.
     */
    public RectF stockArea;
    public RectF wasteArea;
    public RectF tableauArea;
    public RectF foundationArea;
    /**
     * Static copies of the stock and foundation rectangles, replaced on each relayout.
     */
    public static RectF pileBounds;
    public static RectF wasteBounds;
    /**
     * Vertical start of the top row, 1.2 card widths below the top edge.
     */
    public float topOffset = 0;
    private FirebaseAnalytics analytics;

    /**
     * 0 after relayout(true) and 1 after relayout(false); applyStates passes it to
     * CardView.bindCard.
     */
    private int orientation;
    /**
     * columnCount clamps computed column indexes to 0..6 in hitTest and columnAt.
     */
    private int columnCount, wasteCount;
    /**
     * Tableau column index of the first foundation pile: 0 when foundations sit at the left, 3
     * when they sit at the right. hitTest subtracts it to turn a column into a pile index.
     */
    private int anchorIndex;
    /**
     * 0 means unlocked; any other value is the token handed out by lockLayoutForce. lockOwner is
     * kept for logs and the failed-release analytics event.
     */
    private long layoutLock;
    private String lockOwner;

    /**
     * Durations in milliseconds. useFastDuration switches to 90, and applyGameState switches back
     * to 180.
     */
    private int animationDuration = 180, defaultDuration = 180, fastDuration = 90;
    private String debugFormat = "layout: b[%d %d %d %d] s[%d] d[%d] - c[%d %d %d %d %d %d %d]";

    /**
     * X translations of the three visible waste slots; index 0 is nearest the stock, and each
     * further slot moves away from it.
     */
    private int[] slotPositions;
    private SolitaireGame state;
    private Navigator navigator;
    private ScoreBoardLayout statusHud;
    public RectF headerArea;

    /**
     * The map has to exist before bindViews, because bindViews only fills it while it is empty.
     * The layout areas are still null when the constructor returns.
     */
    public BoardLayout(ScreenMetrics _metrics, Navigator _navigator, ViewGroup _container, FirebaseAnalytics _analytics) {

        super(_metrics, _container);
        metrics = _metrics;
        layoutTopMargin = _metrics.unitWidth / 3f;
        topOffset = _metrics.unitWidth * 1.2f;

        analytics = _analytics;
        navigator = _navigator;
        cardViews = new HashMap<>(100);
        bindViews();

        columnCount = 7;
        wasteCount = 4;

        orientation = 0;
        statusHud = new ScoreBoardLayout(_metrics, _container);
    }

    /**
     * Rebinds every card of the model to its view using the current orientation. It assumes that
     * each card in allCards has a mapped view, and a null game is ignored.
     */
    private void applyStates(SolitaireGame _game) {
        if(_game == null) {
            return;
        }

        CardView view;
        for(Card front : (List<Card>) _game.stock.allCards) {
            view = cardViews.get(front.toString());
            view.bindCard(front, orientation);
        }
    }

    @Override
    public void onSettingChanged(AppSettings _settings, int _type, int _value) {
        // Animates the columns only while the play screen is current and bit 0x80 or 0x40 of _type
        // is set; for example 0xC0 triggers it and 0x20 does not.
        if(navigator.isCurrent("MAIN_SCREEN/PLAY") && ((_type & 0x80) > 0 ||
                (_type & 0x40) > 0)) {
            ViewAnimators.animateCardColumns(this, 180, 0.1f, defaultDuration, 10);
        }
    }

    @Override
    public void onUnlockChanged(AppSettings _settings, int _id, int _value) {

    }

    /**
     * true selects layoutFromLeft (stock at the right edge, foundations at the left) and
     * orientation 0; false selects the mirror image. The three panel views are then laid over the
     * foundation, tableau and stock areas.
     */
    public void relayout(boolean _rightToLeft) {
        if(_rightToLeft) {
            orientation = 0;
            layoutFromLeft(topOffset, layoutTopMargin);
        } else {
            orientation = 1;
            layoutFromRight(topOffset, layoutTopMargin);
        }

        setBounds(recycleView, foundationArea);
        setBounds(drawPileView, tableauArea);
        setBounds(resetView, stockArea);

        statusHud.layoutElements();
    }

    /**
     * Stock at the left margin with the waste to its right, 1.7 card widths wide, and foundations
     * flush right. This is why anchorIndex is 3.
     */
    private void layoutFromRight(float _rowOffset, float _stackOffset) {

        anchorIndex = 3;

        stockArea = new RectF(margin, _rowOffset, margin + insetX, _rowOffset + insetY);
        pileBounds = new RectF(stockArea);
        foundationArea = new RectF(baseWidth - insetX * 4 - margin, _rowOffset, baseWidth - margin, _rowOffset + insetY);
        wasteBounds = new RectF(foundationArea);
        tableauArea = new RectF(margin, _stackOffset + _rowOffset + insetY, margin + (insetX * 7), _stackOffset + _rowOffset + (insetY * 2));
        wasteArea = new RectF(stockArea.right, stockArea.top, stockArea.right + (insetX * 1.7f), stockArea.bottom);
        headerArea = new RectF(0, 0, baseWidth, foundationArea.top);

        // Slots grow rightward from the stock's right edge. With stockArea.right 100 and insetX
        // 60, each step is 60 × 0.35 = 21, giving slots 100, 121 and 142.
        slotPositions = new int[3];
        slotPositions[2] = (int) (stockArea.right + (insetX * tightOverlap) * 2f);
        slotPositions[1] = (int) (stockArea.right + (insetX * tightOverlap));
        slotPositions[0] = (int) stockArea.right;
    }

    /**
     * Stock at the right edge with the waste to its left, and foundations starting at the left
     * margin, so anchorIndex is 0.
     */
    private void layoutFromLeft(float _rowOffset, float _stackOffset) {

        anchorIndex = 0;

        stockArea = new RectF(baseWidth - insetX - margin, _rowOffset, baseWidth - margin, _rowOffset + insetY);
        pileBounds = new RectF(stockArea);
        foundationArea = new RectF(margin, _rowOffset, margin + (insetX  * 4), _rowOffset + insetY);
        wasteBounds = new RectF(foundationArea);
        tableauArea = new RectF(margin, _stackOffset + _rowOffset + insetY, margin + (insetX  * 7), _stackOffset + _rowOffset + (insetY * 2));
        wasteArea = new RectF(stockArea.left - (insetX * 1.7f), stockArea.top, stockArea.left, stockArea.bottom);
        headerArea = new RectF(0, 0, baseWidth, foundationArea.top);

        // Slots grow leftward from one card width left of the stock. With stockArea.left 600 and
        // insetX 60, the slots are 540, 519 and 498.
        slotPositions = new int[3];
        slotPositions[2] = (int) (stockArea.left - insetX - (insetX * tightOverlap) * 2f);
        slotPositions[1] = (int) (stockArea.left - insetX - (insetX * tightOverlap));
        slotPositions[0] = (int) (stockArea.left - insetX);
    }

    /**
     * Null-safe; it returns null both for a null card and for a card with no mapped view.
     */
    private CardView findCardView(Card _card) {
        if(_card != null) {
            return cardViews.get(_card.toString());
        }

        return null;
    }

    /**
     * Sends the selection's first card to its foundation slot at x = foundationArea.left + suit ×
     * unitWidth. For example, with left 10, suit 2 and unitWidth 60, the target is 130.
     * bringToFront keeps it drawn above other cards while it moves.
     */
    private AnimatorChain animateSingleCard(CardStack _selection, float _spacing) {
        Card card = _selection.getFirstCard().getCard();
        CardView cardView = _selection.getFirstCard();
        RectF bounds = foundationArea;
        Animator anim = ViewAnimators.translateLinear(cardView, bounds.left + card.suit * metrics.unitWidth, bounds.top, _spacing, animationDuration);
        AnimatorChain chain = new AnimatorChain(anim, _selection.getFirstCard());
        _selection.getFirstCard().bringToFront();

        return chain;
    }

    /**
     * Walks the waste downward from index size-2, giving up to three cards the slots 0, 1 and 2.
     * Only cards not already at their slot get an animator; the arrays fill from the end
     * backwards, and animIndex marks the first filled entry. For example, with waste size 5,
     * indexes 3, 2 and 1 take slots 0, 1 and 2.
     */
    private AnimatorChain animateTableauRefresh() {
        final View[] cviews = new View[3];
        Animator[] anims = new Animator[3];
        int[] delays = new int[3];

        int i = 0;
        CardView view;

        int animIndex = 3;
        int cvi = state.waste.size() - 2;
        while(cvi >= 0 && i < 3) {
            view = findCardView((Card) state.waste.get(cvi));

            if(view.getTranslationX() != slotPositions[i]) {
                animIndex--;
                cviews[animIndex] = view;
                anims[animIndex] = ViewAnimators.moveToClampedIndex(view, i, slotPositions, animationDuration);
                delays[animIndex] = 0;
            }

            i++;
            cvi--;
        }

        return new AnimatorChain(anims, cviews, delays, animIndex);
    }

    /**
     * Column i starts at 7 − amount, so the views land one each in the last amount columns. Each
     * view's y is the tableau top plus that column's cardCount × unitHeight × stackOverlap. With
     * amount 3, the views go to columns 4, 5 and 6.
     */
    private AnimatorChain animateColumnMove(List<CardView> _views, Move _move, float _spacing) {
        final Animator[] anims = new Animator[_views.size()];
        CardView[] cviews = new CardView[_views.size()];
        int[] delays = new int[_views.size()];

        Column column;
        int i = 7 - _move.amount;

        int j = 0;
        for(CardView cardView : _views) {
            column = state.columns[i];
            anims[j] = ViewAnimators.translateLinear(cardView, (int)(tableauArea.left + i * metrics.unitWidth), (int) (tableauArea.top + column.cardCount() * (metrics.unitHeight * stackOverlap)), _spacing, animationDuration);
            cviews[j] = cardView;
            delays[j] = 0;
            cardView.bringToFront();

            i++;
            j++;
        }

        return new AnimatorChain(anims, cviews, delays);
    }

    /**
     * Starting at slot 1 with array index 2 reserved, up to two top waste cards shift to slots 1
     * and 2; for example, with waste size 4, index 3 goes to slot 1 and index 2 to slot 2. Slot 0
     * is then filled by the selection's card.
     */
    private AnimatorChain animateRecycleCards(CardStack _selection) {
        final View[] cviews = new View[3];
        Animator[] anims = new Animator[3];
        int[] delays = new int[3];

        int i = 1;
        CardView view;

        int animIndex = 2;
        int cvi = state.waste.size() - 1;
        while(cvi >= 0 && i < 3) {
            view = findCardView((Card) state.waste.get(cvi));
            if(view.getTranslationX() != slotPositions[i]) { // do not move cards already at final slot
                animIndex--;
                cviews[animIndex] = view;
                anims[animIndex] = ViewAnimators.moveToClampedIndex(view, i, slotPositions, animationDuration);
                delays[animIndex] = 0;
            }

            i++;
            cvi--;
        }

        // The selection's card always occupies the last array entry and lands on slot 0 at the
        // stock's top edge.
        cviews[2] = _selection.getFirstCard();
        anims[2] = ViewAnimators.translateLinear(_selection.getFirstCard(), slotPositions[0], stockArea.top, 1, animationDuration);
        delays[2] = 0;
        _selection.getFirstCard().bringToFront();

        return new AnimatorChain(anims, cviews, delays, animIndex);
    }

    private AnimatorChain animateStackMove(List<CardView> _views, Move _move, float _spacing) {
        final Animator[] anims = new Animator[_views.size()];
        CardView[] cviews = new CardView[_views.size()];
        int[] delays = new int[_views.size()];

        int revealThreshold = 1;

        // When the move is an undo with check set, one card moves from the back count to the front
        // count. For example, front 2 and back 1 become 3 and 0.
        int p = state.columns[_move.toSlot].getFrontCount() + (_move.undo && _move.check ? revealThreshold : 0);
        int q = state.columns[_move.toSlot].getBackCount() - (_move.undo && _move.check ? revealThreshold : 0);
        // epsilon grows by one per view, so each dragged card sits one fanOverlap step below the
        // previous one. With unitHeight 100, front 2 and back 1, the first view lands at top +
        // 2×20 + 1×32 = top+72 and the second at top+104.
        float epsilon = 0;
        int j = 0;

        float ys = metrics.unitHeight * stackOverlap;
        float ysk = metrics.unitHeight * fanOverlap;

        for(CardView cardView : _views) {
            anims[j] = ViewAnimators.translateLinear(cardView, (int)(tableauArea.left + _move.toSlot * metrics.unitWidth), (int) (tableauArea.top + p * ys + (q + epsilon) * ysk), _spacing, animationDuration);
            cviews[j] = cardView;
            delays[j] = 0;
            cardView.bringToFront();

            epsilon += 1f;
            j++;
        }

        return new AnimatorChain(anims, cviews, delays);
    }

    /**
     * Adapts a BooleanCallback to the chain's end callback, always reporting true; a null callback
     * is skipped.
     */
    private AnimatorChain.Callback callbackOnEnd(final BooleanCallback _callback) {
        return new AnimatorChain.Callback() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.onResult(true);
                }
            }
        };
    }

    /**
     * At the chain's end, raises the card, flips it only if it is face up so that it ends face
     * down, and then runs animateIn before reporting true.
     */
    private AnimatorChain.Callback callbackAfterFlip(final CardView _card, final BooleanCallback _callback) {
        return new AnimatorChain.Callback() {
            @Override
            public void run() {

                if(_card != null) {
                    _card.bringToFront();
                    if(!_card.isFaceDown()) {
                        _card.flipCard();
                    }
                    _card.animateIn();
                }

                if(_callback != null) {
                    _callback.onResult(true);
                }
            }
        };
    }

    /**
     * The map is filled only once. The j-th CardView child of the container receives
     * Card.cardName(j), so child order decides which view shows which card; children that are not
     * card views are skipped without using up a name.
     */
    private void bindViews() {
        cardContainer = (ViewGroup) container.findViewById(ViewIds.cardContainer);
        panelGroup = (ViewGroup) container.findViewById(ViewIds.panelGroup);
        recycleView = panelGroup.findViewById(ViewIds.recycleView);
        drawPileView = panelGroup.findViewById(ViewIds.drawPileView);
        resetView = panelGroup.findViewById(ViewIds.resetView);

        if(cardViews.size() == 0) {
            int maxCards = cardContainer.getChildCount();
            View child;
            int j = 0;
            for (int i = 0; i < maxCards; i++) {
                child = cardContainer.getChildAt(i);
                if (child != null && child instanceof CardView) {
                    cardViews.put(Card.cardName(j), (CardView) child);
                    child.setSaveEnabled(true);
                    j++;
                }
            }
        }

    }

    /**
     * Keeps input order; a card with no mapped view adds a null entry, because HashMap.get returns
     * null.
     */
    public List toCardViews(List<Card> _results) {
        List models = new ArrayList<>();
        for(Card card : _results) {
            models.add(cardViews.get(card.toString()));
        }
        return models;
    }

    public List toCardViewsArray(Card[] _results) {
        List models = new ArrayList<>();
        for(Card card : _results) {
            models.add(cardViews.get(card.toString()));
        }
        return models;
    }

    /**
     * Non-forced; it fails with -1 while another token holds the lock.
     */
    public long lockLayout(String _context) {
        return lockLayoutForce(_context, false);
    }

    /**
     * Math.random() × 10,000,000 truncated plus one gives a token in 1..10,000,000, never 0, since
     * 0 means unlocked. Forcing replaces a held lock, so the earlier holder's token is rejected
     * from then on.
     */
    public long lockLayoutForce(String _context, boolean _force) {
        if(layoutLock != 0 && !_force) {
            Log.d("SOL", String.format("layout lock failed ! (locked by: %s)", lockOwner));
            return -1;
        }
        layoutLock = (long)(Math.random() * 10000000) + 1;
        lockOwner = _context;
        Log.d("SOL", String.format("layout locked %d force=%b by %s", layoutLock, _force, lockOwner));
        return layoutLock;
    }

    /**
     * Returns resetView for an empty stock, a bare CardView for a non-empty stock, a CardStack for
     * waste, foundation or tableau hits, and null otherwise. Callers have to check the type.
     */
    public Object hitTest(float _x, float _y) {
        // The stock is tested first, so a touch there never reaches the waste, foundation or
        // tableau checks.
        if(stockArea.contains(_x, _y)) {
            if(state.stock.isEmpty()) {
                return resetView;
            } else {
                return findCardView(state.stock.peek());
            }
        }

        // Only the waste's top card can be picked up, and only when the waste is non-empty.
        if(wasteArea.contains(_x, _y) && state.waste.size() > 0) {
            return new CardStack(findCardView(state.waste.peekTop()));
        }

        // The column comes from x relative to the tableau's left edge and is clamped to 6;
        // offsetInColumn is the percentage across that card width. With unitWidth 60 and x − left
        // = 130, the column is 2 and the offset is 10/60 × 100 ≈ 16.7.
        int x = (int)_x;
        int x1 = (int)tableauArea.left, cols = columnCount - 1;
        int columnIndex = Math.min(cols, (int) ((float) (x - x1) / metrics.unitWidth));
        float offsetInColumn = ((((float)x - x1) % metrics.unitWidth) / metrics.unitWidth) * 100f;

        // The foundation pile index is columnIndex − anchorIndex; in the right-side layout, column
        // 5 maps to pile 2.
        if(foundationArea.contains(_x, _y) && (state.foundations.sizeOf(columnIndex - anchorIndex)) > 0) {
            return new CardStack(findCardView(state.foundations.peek(columnIndex - anchorIndex)));
        }


        if(_y > tableauArea.top) {
            // Touches in the outer 10% on either side of a column count as the gap between cards
            // and hit nothing.
            if(offsetInColumn < 10f || offsetInColumn > 90f) {
                return null;
            }

            // Scans from the top card down, prepending each view, so the result is the touched
            // card plus every card above it, in bottom-to-top order. Because the upper card is
            // checked first, an overlap resolves to it. With translations 200, 220 and 240,
            // unitHeight 100 and y 230, card 2 (240–340) misses and card 1 (220–320) hits, giving
            // cards 1 and 2.
            if(state.columns[columnIndex].cardCount() > 0) {

                CardView view;
                List<CardView> delivered = new ArrayList<>();
                int i = state.columns[columnIndex].cardCount() - 1;
                while(i >= 0) {
                    view = findCardView(state.columns[columnIndex].getCardAt(i));

                    delivered.add(0, view);
                    float translatedY = (int) view.getTranslationY();

                    float bottom = (int) (metrics.unitHeight + translatedY);
                    if( _y  >= translatedY && _y <= bottom) {
                        return new CardStack(delivered);
                    }

                    i--;
                }

            }
        }

        return null;
    }

    /**
     * Returns -2 for a wrong token or a point above the tableau, -22 for the foundation row, and
     * otherwise a column measured from margin and clamped to 6. -21 (waste), -22 (foundations) and
     * -23 (stock) are the same slot codes used by headerCardViews and pickDragSelection.
     */
    public int columnAt(long _layoutLockId, float _x, float _y) {
        if(_layoutLockId != layoutLock) {
            return -2;
        }

        if(foundationArea.contains(_x, _y)) {
            return -22;
        }

        if(_y >= tableauArea.top) {
            return Math.min((int) (((int)_x - margin) / metrics.unitWidth), (columnCount - 1));
        }

        return -2;
    }

    public List headerCardViews(int _slotIndex) {
        List results = new ArrayList<>();

        // Unknown negative codes return an empty list.
        if(_slotIndex == -21) {
            results.addAll(toCardViews(state.waste));
        }
        else if(_slotIndex == -22) {
            // Foundation piles are listed in the order 3, 0, 1, 2.
            results.addAll(toCardViewsArray(state.foundations.copyPile(3)));
            results.addAll(toCardViewsArray(state.foundations.copyPile(0)));
            results.addAll(toCardViewsArray(state.foundations.copyPile(1)));
            results.addAll(toCardViewsArray(state.foundations.copyPile(2)));
        }
        else if(_slotIndex == -23) {
            results.addAll(toCardViews(state.stock.getPile()));
        }
        else if(_slotIndex >= 0) {
            // Back cards come before front cards, and the index wraps modulo the column count, so
            // 8 reads column 1 when there are seven columns.
            results.addAll(toCardViewsArray(state.columns[_slotIndex % state.columns.length].getBackCards()));
            results.addAll(toCardViewsArray(state.columns[_slotIndex % state.columns.length].getFrontCards()));
        }

        return results;
    }

    /**
     * _foundationSuit is only read for -22, and _amount only for column and stock sources; any
     * other negative slot yields an empty stack.
     */
    public CardStack pickDragSelection(int _fromSlot, int _amount, int _foundationSuit) {
        List<CardView> delivered = new ArrayList<>();
        int column = _fromSlot;

        if(_fromSlot == -21) {
            delivered.add(findCardView(state.waste.peekTop()));
        }
        else if(_fromSlot == -22) {
            delivered.add(findCardView(state.foundations.peek(_foundationSuit)));
        }
        else if(_fromSlot >= 0) {
            int l = state.columns[column].cardCount();
            // Collects indexes l−_amount up to l−1 in order, skipping any that are out of range,
            // so asking for more cards than the column holds returns the whole column. With l 5
            // and amount 2, it takes indexes 3 and 4.
            for(int j, i = _amount; i > 0; --i) {
                j = l - i;
                if(j >= 0 && j < l) {
                    delivered.add(findCardView(state.columns[column].getCardAt(j)));
                }
            }
        }
        else if(_fromSlot == -23) {
            List<Card> cards = (List<Card>) state.peekStock(_amount);
            for(Card card : cards) {
                delivered.add(findCardView(card));
            }
        }

        return new CardStack(delivered);
    }

    /**
     * Rejects a wrong token or a null move by reporting false. A null source is rebuilt from the
     * move's slot, amount and cardIndex.
     */
    public void playMoveFromSource(long _layoutLockId, Move _move, CardStack _source, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock || _move == null) {
            _callback.onResult(false);
            return;
        }

        if(_source == null) {
            _source = pickDragSelection(_move.fromSlot, _move.amount, _move.cardIndex);
        }

        int speed = 1;
        AnimatorChain chain = null;

        switch (_move.type) {

            // Type 1 plays an empty chain, so the callback still fires after the chain runs.
            case 1:
                chain = AnimatorChain.create();
                break;

            case 2:
                chain = animateColumnMove(_source.cards, _move, speed);
                break;

            case 100:
                chain = animateSingleCard(_source, speed);
                break;

            case 200:
                chain = animateStackMove(_source.cards, _move, speed);
                break;

            case 300:
                chain = animateSingleCard(_source, speed);
                break;

            case 500:
                chain = animateStackMove(_source.cards, _move, speed);
                break;

            case 700:
            case 800:
                chain = animateRecycleCards(_source);
                break;

            case 900:
                chain = animateStackMove(_source.cards, _move, speed);
                break;
        }

        // Any move that leaves the waste also closes up the remaining waste cards after its own
        // animation.
        if(_move.fromSlot == -21) {
            chain.then(animateTableauRefresh());
        }

        chain.playThen(callbackOnEnd(_callback));
    }

    /**
     * Unlike playMoveFromSource, _source must be supplied. The types 500 and 900 share the stack
     * animation.
     */
    public void playMove(long _layoutLockId, Move _move, final CardStack _source, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock || _move == null) {
            _callback.onResult(false);
            return;
        }

        int speed = 1;
        AnimatorChain chain = null;

        switch (_move.type) {

            case 100:
                chain = animateSingleCard(_source, speed);
                break;

            case 200:
                chain = animateStackMove(_source.cards, _move, speed);
                break;

            case 300:
                chain = animateSingleCard(_source, speed);
                break;

            case 500:
            case 900:
                chain = animateStackMove(_source.cards, _move, speed);
                break;

        }

        // Positions are saved before the chain moves the views; once the chain ends, the animation
        // built from them with 600 runs, and only its end reports true.
        _source.savePositions();
        chain.playThen(new AnimatorChain.Callback() {
            @Override
            public void run() {
                _source.buildAnimation(600).playThen(callbackOnEnd(_callback));
            }
        });

    }

    /**
     * A matching token clears the lock and returns 0. A mismatch leaves the lock unchanged, logs
     * an analytics event naming the lock owner and returns -1.
     */
    public long releaseLock(long _layoutLockId) {
        if(_layoutLockId == layoutLock) {
            layoutLock = 0;
            Log.d("SOL", String.format("lock released %d", _layoutLockId));
        } else {
            Bundle params = new Bundle();
            params.putString("context", "" + lockOwner);
            analytics.logEvent("game_release_lock_failed", params);
            Log.d("SOL", String.format("invalid lock release, attempt to unlock %d with %d", layoutLock, _layoutLockId));
            return -1;
        }

        return layoutLock;
    }

    /**
     * The first _limit cards become VISIBLE and the rest get _visibility. Every card has alpha,
     * scale and rotation reset, is turned face down and is placed on the stock area.
     */
    public void resetVisibility(List<Card> _stack, int _visibility, float _alpha, int _limit) {
        int i = 0;
        for(Card card : _stack) {
            CardView view = cardViews.get(card.toString());
            view.setVisibility(i < _limit ? View.VISIBLE : _visibility);
            view.setAlpha(_alpha);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
            if(!view.isFaceDown()) {
                view.flipCard();
            }
            setBounds(view, stockArea);
            i++;
        }
    }

    /**
     * Snaps the selection back with no animation and no callback, and only for the current token.
     */
    public void cancelDrag(long _layoutLockId, CardStack _selection) {
        if(_layoutLockId == layoutLock) {
            _selection.restorePositions();
        }
    }

    /**
     * Returns the top _amount waste cards to the stock, filling the six-entry arrays from index 5
     * downward. Then up to three waste cards below them are made visible and opaque and slid to
     * slot min(2, i). For example, with waste size 5 and amount 1, index 4 goes to entry 5, and
     * indexes 3, 2 and 1 go to entries 4, 3 and 2 at slots 0, 1 and 2, so l is 2.
     */
    public void moveStockCards(long _layoutLockId, final BooleanCallback _callback, final int _amount) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        CardView view;
        int j = 6;
        int i = 0;

        CardView[] cviews = new CardView[6];
        Animator[] anims = new Animator[6];
        int[] delays = new int[6];

        while(i < _amount) {
            j--;
            view = findCardView((Card) state.waste.get(state.waste.size() - i - 1));
            cviews[j] = view;
            anims[j] = ViewAnimators.translateLinear(view, stockArea.left, stockArea.top, 0.0f, animationDuration);
            delays[j] = 0;

            i++;
        }

        int l = j;

        i = 0;
        while(l > 0 && i < 3) {

            if(state.waste.size() - _amount - i - 1 >= 0) {
                view = findCardView((Card) state.waste.get(state.waste.size() - _amount - i - 1));
                l--;
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);

                cviews[l] = view;
                anims[l] = ViewAnimators.moveToClampedIndex(view, Math.min(2, i), slotPositions, animationDuration);
                delays[l] = 0;
            }

            i++;
        }

        // cviews[j] is the deepest returned card, at waste index size − _amount, and it is flipped
        // and animated in once the chain ends.
        new AnimatorChain(anims, cviews, delays, l).playThen(callbackAfterFlip(cviews[j], _callback));
    }

    public void moveTopCards(long _layoutLockId, final BooleanCallback _callback, int _amount) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        // The stock card at depth _amount is shown, since it is left on top after the draw.
        final CardView view = findCardView(state.stock.peekAt(_amount));
        if(view != null) {
            view.showCard(true);
        }

        final View[] cviews = new View[3];
        Animator[] anims = new Animator[3];
        int[] delays = new int[3];

        int t = 0;
        int j = 3;
        int s = _amount - 1;
        CardView pos;
        // The t-th stock card goes to slot _amount−1−t and is hidden; with amount 3, peekAt(0),
        // peekAt(1) and peekAt(2) target 2, 1 and 0.
        while(t < _amount) {
            pos = findCardView(state.stock.peekAt(t));
            j--;
            cviews[j] = pos;
            anims[j] = ViewAnimators.moveToClampedIndex(pos, s, slotPositions, animationDuration);
            delays[j] = 0;

            pos.hideCard(true);

            t++;
            s--;
        }

        AnimatorChain chain1 = new AnimatorChain(anims, cviews, delays, j);

        final View[] cviews2 = new View[3];
        Animator[] anims2 = new Animator[3];
        int[] delays2 = new int[3];

        j = 3;
        s = state.waste.size() - 1;
        t = 0;
        // The current waste top cards move outward by _amount: with amount 3, they target indexes
        // 3, 4 and 5, which are passed to moveToClampedIndex with the slot table.
        while(s >= 0 && t < 3) {
            pos = findCardView((Card) state.waste.get(s));

            j--;
            cviews2[j] = pos;
            anims2[j] = ViewAnimators.moveToClampedIndex(pos, _amount, slotPositions, animationDuration);
            delays2[j] = 0;

            s--;
            t++;
            _amount++;
        }

        AnimatorChain chain = new AnimatorChain(anims2, cviews2, delays2, j);

        // The waste shift chain is the one that is played, with the draw chain appended to it; the
        // callback is tied to that combined chain.
        chain.append(chain1);
        chain.playThen(callbackOnEnd(_callback));
    }

    /**
     * Same fan-out as moveTopCards, but the drawn cards are shown instead of hidden and the waste
     * does not move.
     */
    public void revealStockCards(long _layoutLockId, int _amount, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        ArrayList<CardView> lifted = new ArrayList<>();
        final CardView view = findCardView(state.stock.peekAt(_amount));
        if(view != null) {
            view.showCard(true);
        }

        int j = 3;
        final View[] cviews = new View[3];
        Animator[] anims = new Animator[3];
        int[] delays = new int[3];

        int s = _amount - 1;
        int t = 0;
        CardView pos;
        while(t < _amount) {
            pos = findCardView(state.stock.peekAt(t));
            lifted.add(pos);
            j--;
            cviews[j] = pos;
            anims[j] = ViewAnimators.moveToClampedIndex(pos, s, slotPositions, animationDuration);
            delays[j] = 0;

            pos.showCard(true);

            t++;
            s--;
        }

        AnimatorChain chain = new AnimatorChain(anims, cviews, delays, j);
        final CardStack selection = new CardStack(lifted);
        selection.savePositions();
        // once the cards are fanned out, let the selection settle back
        chain.playThen(new AnimatorChain.Callback() {
            @Override
            public void run() {
                selection.buildAnimation(500).playThen(callbackOnEnd(_callback));
            }
        });
    }

    /**
     * Walks the waste from the top. The first four cards are flipped and slid to the stock,
     * staggered 0, 50, 100 and 150 ms; deeper cards are hidden, placed on the stock and turned
     * face down without animation.
     */
    public void collapseStock(long _layoutLockId, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        final CardView[] cviews = new CardView[4];
        Animator[] anims = new Animator[4];
        int[] delays = new int[4];

        CardView pos;
        int t = 0;
        int j = 4;
        int s = state.waste.size() - 1;
        CardView last = null;
        while(s >= 0) {
            pos = findCardView((Card) state.waste.get(s));

            if(t < 4) {
                j--;
                cviews[j] = pos;
                cviews[j].flipCard();
                anims[j] = ViewAnimators.translateLinear(cviews[j], stockArea.left, stockArea.top, 1.0f, animationDuration);
                delays[j] = t * 50;
            } else {
                pos.setVisibility(View.GONE);
                setBounds(pos, stockArea);
                if(!pos.isFaceDown()) {
                    pos.flipCard();
                }
                // This ends as waste index 0. If the waste holds four cards or fewer, last stays
                // null and the end callback only reports true.
                last = pos;
            }

            s--;
            t++;
        }

        AnimatorChain chain = new AnimatorChain(anims, cviews, delays, j);
        chain.playThen(callbackAfterFlip(last, _callback));
    }

    /**
     * depth = size − position counts from the end of the pile, so the last card has depth 0. With
     * six stock cards, positions 3 to 6 get depths 3, 2, 1 and 0 and animate to slot min(2, depth)
     * with delay depth × 50; positions 1 and 2 are hidden at slot 2 and turned face up.
     */
    public void redealWaste(long _layoutLockId, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        final CardView[] cviews = new CardView[4];
        Animator[] anims = new Animator[4];
        int[] delays = new int[4];

        CardView pos;
        int j = 4;
        int k = state.stock.size();
        int i = 0;
        int depth;
        for(Card card : (List<Card>) state.stock.getPile()) {

            i++;
            depth = k - i;
            pos = findCardView(card);

            if(depth >= 0 && depth < 4) {
                j--;
                cviews[j] = pos;
                cviews[j].flipCard();
                cviews[j].setAlpha(0);
                cviews[j].setVisibility(View.VISIBLE);
                cviews[j].bringToFront();
                anims[j] = ViewAnimators.moveToIndex(cviews[j], Math.min(2, depth), slotPositions, animationDuration);
                delays[j] = depth * 50;
            } else {
                pos.setVisibility(View.GONE);
                pos.bringToFront();
                pos.setTranslationX(slotPositions[2]);
                if(pos.isFaceDown()) {
                    pos.flipCard();
                }
            }
        }

        AnimatorChain chain = new AnimatorChain(anims, cviews, delays, j);
        chain.playThen(callbackOnEnd(_callback));
    }

    /**
     * The shake is started without waiting, and true is reported immediately.
     */
    public void flashReset(long _layoutLockId, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        ViewAnimators.shake(resetView, animationDuration).start();

        _callback.onResult(true);
    }

    /**
     * Animates the selection back using the positions it saved earlier, built with 0.
     */
    public void returnDrag(long _layoutLockId, CardStack _selection, final BooleanCallback _callback) {
        if(_layoutLockId != layoutLock) {
            _callback.onResult(false);
            return;
        }

        _selection.buildAnimation(0).playThen(callbackOnEnd(_callback));
    }

    /**
     * Lasts only until the next applyGameState, which restores 180 ms.
     */
    public void useFastDuration() {
        animationDuration = fastDuration;
    }

    /**
     * A wrong token is ignored silently, with no callback. Otherwise the duration is reset, every
     * card is rebound, and all stock cards are reset onto the stock with the first 29 visible and
     * the rest GONE.
     */
    public void applyGameState(long _layoutLockId, SolitaireGame _state) {
        if(_layoutLockId != layoutLock) {
            return;
        }

        animationDuration = defaultDuration;

        state = _state;
        applyStates(_state);
        resetVisibility(_state.stock.allCards, View.GONE, 1f, 28 + 1);
    }

    /**
     * Implements AnimatorChain.Callback for the board itself and only logs.
     */
    @Override
    public void run() {
        Log.d("SOL", "animation ended");
    }

    @Override
    public String toString() {
        return "";
    }
}
