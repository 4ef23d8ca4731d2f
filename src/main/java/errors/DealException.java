package errors;

/**
 * Thrown by Deck when no free card is left to deal.
 */
public class DealException extends Exception {
}
