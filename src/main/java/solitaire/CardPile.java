/*
 * An ArrayList of cards that writes the pile's id into each card's zone field as the card is
 * added, so a card's zone tells which pile holds it. The inherited add methods are routed through
 * addCard and insertCard, and the removal and peek helpers return null when the position falls
 * below zero.
 */
package solitaire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CardPile extends ArrayList
{
	private int pileId;

	public CardPile(int id)
	{
		pileId = id;
	}

    public boolean addCard(Card card) {
        boolean result = super.add(card);
        if (result) {
            card.zone = pileId;
        }

        return result;
    }

    public void insertCard(int i, Card card) {
        super.add(i, card);
        card.zone = pileId;
    }

    /**
     * The zone is written only after addAll, and it is written on every element of the given
     * collection.
     */
    public void addAllCards(Collection cards) {
        super.addAll(cards);
        for (Iterator iter = cards.iterator(); iter.hasNext(); ) {
            Card card = (Card)iter.next();
            card.zone = pileId;
        }
    }

    /**
     * On an empty pile pos is -1, so the method returns null instead of throwing.
     */
    public Card removeLast() {
        int pos = size() - 1;
        return (pos >= 0) ? (Card)remove(pos) : null;
    }

    public Card peekTop() {
        return peekFromTop(0);
    }

    /**
     * Offset 0 is the top card. With 5 cards, offset 2 reads index 2, and offset 5 or more gives
     * null.
     */
    public Card peekFromTop(int offsetFromTop) {
        int pos = size() - offsetFromTop - 1;
        return (pos >= 0) ? (Card)get(pos) : null;
    }

	/**
	 * Routing the inherited add through addCard keeps the zone stamping for callers that treat the
	 * pile as a plain list.
	 */
	@Override
	public boolean add(Object obj) { return addCard((Card) obj); }
	@Override
	public void add(int i, Object obj) { insertCard(i, (Card) obj); }
}
