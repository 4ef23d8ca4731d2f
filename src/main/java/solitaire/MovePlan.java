package solitaire;

public abstract class MovePlan {

  /**
   * @param column the column against which the check is performed
   * @return true if the column doesn't take part in the move
   */
  public abstract boolean isNotSource(Column column);

  public abstract int getCost();

  public abstract boolean matches(Card card);

  public abstract int getWeight();

  public abstract int getCode();

  /**
   * Calculates the score of the move for the given card.
   * @return the score
   */
  public abstract int getScore(Card first);

  /**
   * In both moves here, applyTo changes state only when matches() accepts the card, advancing what
   * the next call expects.
   */
  public abstract void applyTo(Card card);
}
