/*
 * Builds the plan only through tryCreate, which needs a column whose back pile holds exactly one
 * card and a non-null foundation card at the index equal to that card's suit. Because the suit
 * doubles as the foundation index, targetId is both the slot and the suit that matches. The cost
 * and the first targetRank both come from the foundation card at that index, with rank 12 treated
 * as the end that wraps back to rank 0.
 */
package solitaire;

/*
 * A move in which a single card is moved to the foundation.
 */
public class SingleCardMove extends MovePlan {
  public int targetRank;
  public int targetId;
  public Foundations deck;
  public int cardIndex;
  public Column source;
  public final int cost;

  private SingleCardMove(Foundations deck, int cardIndex, Column source) {
    this.deck = deck;
    this.cardIndex = cardIndex;
    this.source = source;
    cost = computeCost();
    initialize();
  }

  private int computeCost() {
    Card card = deck.peek(cardIndex);
    Card top = source.top();
    // A foundation card of rank 12 makes the cost the top rank itself, e.g. a top of rank 4 costs
    // 4; any other foundation rank makes it cost 3.
    if (card.rank == 12)
      return top.rank;
    return top.rank - 1;
  }

  private void initialize() {
    targetId = cardIndex;
    if (deck.peek(targetId).rank == 12)
      targetRank = 0;
    else
      targetRank = deck.peek(cardIndex).rank + 1;
  }

  public static SingleCardMove tryCreate(Foundations deck, Column source, boolean lenient) {
    Card top = source.top();
    if ((source.getFrontCount() > 0 || (source.size() > 0 && lenient)) && source.getBackCount() == 1
        && deck.peek(top.suit) != null)
      return new SingleCardMove(deck, top.suit, source);
    return null;
  }

  @Override
  public boolean isNotSource(Column column) {
    return source != column;
  }

  @Override
  public int getCost() {
    return cost;
  }

  @Override
  public boolean matches(Card card) {
    return card.rank == targetRank && card.suit == targetId;
  }

  @Override
  public int getWeight() {
    return 1;
  }

  @Override
  public int getCode() {
    return -22;
  }

  @Override
  public int getScore(Card card) {
    if (card.zone == -21)
      return 300;
    return 100;
  }

  @Override
  public void applyTo(Card card) {
    // Advancing after each match makes successive calls accept ascending ranks of the same suit;
    // rank 12 wraps to 0 as in initialize.
    if (matches(card))
      targetRank = card.rank == 12 ? 0 : card.rank + 1;
  }

  @Override
  public String toString() {
    // Shows the next card that matches as rank:suit.
    String s1 = targetRank + ":" + targetId;
    String s2 = source.top() == null ? "[]" : source.top().toString();
    return String.format("[%d]=%d=<%d> (%s==%s)", cardIndex, cost, source.position, s1, s2);
  }

}
