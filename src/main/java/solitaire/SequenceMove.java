/*
 * Plans a move between a source and a target column, built only through tryCreate, which checks
 * the columns before the constructor computes the cost and the next expected card. The cost is the
 * rank gap between the source top and the target's back bottom, or between rank 11 and that bottom
 * when the source is empty. targetRank and expectEven describe the card that matches next; applyTo
 * steps them one rank down and to the other suit parity after each match, so repeated calls follow
 * an alternating descending run.
 */
package solitaire;

public class SequenceMove extends MovePlan {
  public int targetRank;
  public boolean expectEven;
  public Column source;
  public Column target;
  public final int cost;

  private SequenceMove(Column source, Column target) {
    this.source = source;
    this.target = target;
    cost = computeCost();
    initialize();
  }

  private int computeCost() {
    // With an empty source the gap is measured from rank 11, e.g. a back bottom of rank 8 gives
    // cost 3.
    if (source.size() == 0) {
      Card ct = target.getBackBottom();
      return 11 - ct.rank;
    }
    Card ct = target.getBackBottom();
    Card cs = source.top();
    // Example: a source top of rank 9 over a back bottom of rank 5 gives 9 - 5 - 1 = 3.
    return cs.rank - ct.rank - 1;
  }

  private void initialize() {
    if (source.size() == 0) {
      targetRank = 11;
      // Index frontCount is the first card of the target's back pile.
      Card card = target.getCardAt(target.getFrontCount());
      if (card.rank % 2 == targetRank % 2) {
        expectEven = card.isBlack();
      } else {
        expectEven = !card.isBlack();
      }
    } else {
      targetRank = source.top().rank - 1;
      expectEven = !source.top().isBlack();
    }
  }

  public static SequenceMove tryCreate(Column source, Column target, boolean lenient) {
    if (target.size() > 0) {
      if (source.size() == 0) {
        if (11 - target.getBackBottom().rank < 1)
          return null;
      } else if (!(target.getFrontCount() > 0 || lenient)
          || source.top().cardsBetween(target.getBackBottom()) < 1) {
        return null;
      }
      return new SequenceMove(source, target);
    }
    return null;
  }

  @Override
  public boolean isNotSource(Column column) {
    return source != column && target != column;
  }

  @Override
  public int getCost() {
    return cost;
  }

  @Override
  public boolean matches(Card card) {
    return card.rank == targetRank && ((expectEven && card.suit % 2 == 0) || (!expectEven && card.suit % 2 == 1));
  }

  @Override
  public int getWeight() {
    return 1;
  }

  @Override
  public int getCode() {
    return source.position;
  }

  @Override
  public int getScore(Card card) {
    if (card.zone == -21)
      return 200;
    else if (card.zone == -22)
      return 900;
    return 500;
  }

  @Override
  public void applyTo(Card card) {
    if (matches(card)) {
      targetRank = card.rank - 1;
      expectEven = !expectEven;
    }
  }

  @Override
  public String toString() {
    String ss = source.top() == null ? "[]" : source.top().toString();
    String st = target.top() != null ? target.top().toString() : "[]";
    return String.format("<%d>=%d=<%d> (%s==%s)", source.position, cost, target.position, ss, st);
  }

}
