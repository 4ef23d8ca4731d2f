package solitaire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Column {

  private int[] scratch = new int[2];
  /**
   * Each pile has room for 52 cards.
   */
  private Card[] frontCards = new Card[52];
  private Card[] backCards = new Card[52];
  private int frontCount = 0;
  private int backCount = 0;
  public final int position;

  public Column(int position) {
    this.position = position;
  }

  /**
   * Front cards are always kept face down and back cards face up; both pushes record this column's
   * position as the card's zone.
   */
  private void pushFront(Card card) {
    if (!card.faceDown)
      card.flip();
    frontCards[frontCount] = card;
    frontCount++;
    card.zone = position;
  }

  private void pushBack(Card card) {
    if (card.faceDown)
      card.flip();
    backCards[backCount] = card;
    backCount++;
    card.zone = position;
  }

  private boolean isBackEmpty() {
    return backCount == 0;
  }

  private Card popBack() {
    Card card = backCards[backCount - 1];
    backCount--;
    return card;
  }

  private void moveFrontToBack() {
    if (frontCount > 0) {
      pushBack(frontCards[frontCount - 1]);
      frontCount--;
    }
  }

  public int getBackCount() {
    return backCount;
  }

  public void moveBackToFront() {
    if (backCount > 0) {
      pushFront(backCards[backCount - 1]);
      backCount--;
    }
  }

  /**
   * True only when both piles are non-empty and the back pile holds exactly i cards.
   */
  public boolean matchesBackCount(int i) {
    if (getFrontCount() > 0 && backCount > 0)
      if (backCount == i)
        return true;
    return false;
  }

  /**
   * Attempts to place all cards in the given list on to the current column.
   * If one of the card placements fails, the back pile's count is restored
   * to its previous value.
   * @param cards the cards to attempt to move to the column
   * @param forced an indicator which determines whether the operation is in
   * 'forced' mode.
   * @return false if one or more of the card placement fails
   */
  public boolean tryMoveAll(List cards, boolean forced) {
    int prevBackCount = backCount;
    int placed = 0;
    for (Card card : (List<Card>) cards) {
      boolean added = tryMove(card, forced);
      placed += added ? 1 : 0;
    }
    // A failed placement does not stop the loop, so later cards are still tried; if any failed,
    // backCount returns to its value on entry. An empty list returns true.
    if (placed != cards.size() && backCount != prevBackCount) {
      backCount = prevBackCount;
    }
    return cards.size() == placed;
  }

  public boolean tryMove(Card card, boolean forceMovement) {
    boolean canPlace = forceMovement || canMove(card);
    if (canPlace)
      pushBack(card);
    return canPlace;
  }

  /**
   * Adds a card to the front of the stack.
   * @param card the card to add
   * @return true if the operation succeeded
   */
  public boolean addFront(Card card) {
    pushFront(card);
    return true;
  }

  public boolean moveForced(Card card) {
    return tryMove(card, true);
  }

  public boolean canMove(Card card) {
    return isLegalPlacement(card, false);
  }

  public boolean isLegalPlacement(Card card, boolean anyFace) {
    // Unless anyFace is set, only face-up cards may be placed. Rank 11 goes only onto an empty
    // column; any other rank needs a back top of opposite suit parity and exactly one rank higher,
    // e.g. 6 onto 7. An empty back pile rejects every card except rank 11 onto an empty column.
    if (anyFace || !card.faceDown) {
      if (card.rank == 11) {
        if (size() != 0)
          return false;
      } else if (backCount > 0) {
        Card top = backCards[backCount - 1];
        boolean haveSameColors = (card.suit % 2 == top.suit % 2);
        int d = top.rank - card.rank;
        if (haveSameColors || d != 1)
          return false;
      } else {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Returns true if the number of cards in the back pile >= the target.
   * @param target the minimum length of the back pile
   */
  public boolean backHasAtLeast(int target) {
    return target <= backCount;
  }

  public void clear() {
    for (int i = 0; i < frontCards.length; i++)
      frontCards[i] = null;
    for (int i = 0; i < backCards.length; i++)
      backCards[i] = null;
    backCount = 0;
    frontCount = 0;
  }

  public int size() {
    return backCount + frontCount;
  }

  public Card getBackBottom() {
    return backCount > 0 ? backCards[0] : null;
  }

  public int getFrontCount() {
    return frontCount;
  }

  public Card getCard(int idx) {
    // Indices cover the front pile first, then the back pile; anything past both gives null.
    if (idx < frontCount)
      return frontCards[idx];
    else if (idx < frontCount + backCount)
      return backCards[idx - getFrontCount()];
    return null;
  }

  public Card[] getFrontCards() {
    // Arrays.copyOf returns a new array trimmed to the count, so callers cannot change the pile;
    // the cards themselves are shared.
    return Arrays.copyOf(frontCards, frontCount);
  }

  public Card[] getBackCards() {
    return Arrays.copyOf(backCards, backCount);
  }

  public int indexOf(Card card) {
    // Search in the reverse order
    int index = 0;
    // Returns the distance from the top of the back pile, 0 for its top card, or -1 if absent;
    // front cards are never searched.
    for (int i = backCount - 1; i >= 0; i--) {
      if (backCards[i].equals(card))
        return index;
      index++;
    }
    return -1;
  }

  public boolean startsWithKing() {
    return getBackBottom() != null && getBackBottom().rank == 11;
  }

  /**
   * Gets the top card visible to the user.
   * @return the top card, or null if all piles are empty
   */
  public Card top() {
    // The back pile sits above the front pile, so this is the last back card, or the last front
    // card when the back is empty; an empty column gives index -1 and null.
    return getCardAt(backCount + frontCount - 1);
  }

  @Override
  public String toString() {
    // An empty column shows its top as [].
    return String.format("pos:%d - %s, size:%d", position, top() == null ? "[]" : top().toString(), size());
  }

  public Card getCardAt(int idx) {
    if (idx >= 0)
      return idx > frontCount - 1 ? backCards[idx - frontCount] : frontCards[idx];
    return null;
  }

  public List popCards(int amount) {
    List list = new ArrayList<>();
    if (backHasAtLeast(amount)) {
      for (int i = 0; i < amount; i++)
        list.add(0, popBack());
      // Emptying the back pile moves the topmost front card onto it, turning that card face up.
      if (isBackEmpty())
        moveFrontToBack();
    }
    return list;
  }

  public boolean removeCard(Card card) {
    boolean removed = false;
    for (int i = 0; i < frontCards.length - 1; i++) {
      if (frontCards[i] != null && frontCards[i].equals(card)) {
        // Every later card moves down one slot, so the pile keeps its order without a gap.
        System.arraycopy(frontCards, i + 1, frontCards, i, frontCards.length - i - 1);
        frontCount--;
        removed = true;
      }
    }
    for (int i = 0; i < backCards.length - 1; i++) {
      if (backCards[i] != null && backCards[i].equals(card)) {
        System.arraycopy(backCards, i + 1, backCards, i, backCards.length - i - 1);
        backCount--;
        removed = true;
      }
    }
    return removed;
  }

  public int cardCount() {
    return frontCount + backCount;
  }

}
