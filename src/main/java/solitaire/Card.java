package solitaire;

/**
 * Card identified by suit (0-3) and rank index (0-12). Only these two fields take part in equals.
 */
public class Card {

    /**
     * rank index of this card (0 = 2, ..., 8 = 10, 9 = J, 10 = Q, 11 = K, 12 = A)
     */
    public final int rank;

    /**
     * suit of this card (0-3)
     */
    public final int suit;

    /**
     * zone code of this card, set by the deck
     */
    public int zone;

    public int stackIndex;

    /**
     * whether the card is currently face-down
     */
    public boolean faceDown;

    /**
     * number given at creation
     */
    public int position;

    /**
     * rank label of this card
     */
    public String label;

    public boolean selected = false;

    private FlipListener listener;


    public interface FlipListener {
        public void onFlip(boolean faceDown);
    }

    public Card(int suit, int rank) {
        this(suit, rank, 0);
    }

    /**
     * Create a face-up card from a rank string and a suit number
     * @param number
     * @param suit
     * @return
     */
    public static Card of(String number, int suit) {
        return create(number, suit, false);
    }

    /**
     * Create a card from a rank string and a suit number (taken modulo 4) with the given face-down state
     */
    public static Card create(String number, int suit, boolean faceDown) {
        // Both "X" and "10" give rank index 8.
        int rank = Card.rankIndex(number);
        // suit % 4 folds 4..7 onto 0..3. A negative suit stays negative and the constructor
        // rejects it.
        Card card = new Card(suit % 4, rank);
        card.faceDown = faceDown;
        return card;
    }

    /**
     * Initialize card from a string, either "rank:suit" or the suit digit followed by the rank
     * @param text
     * @return
     */
    public static Card parse(String text) {
        Card card;

        // A colon after the first character selects the "rank:suit" form: "Q:3" gives rank 10,
        // suit 3. Otherwise the first character is the suit, so "2K" gives suit 2, rank 11.
        if (text.indexOf(":") > 0) {
            String[] parts = text.split(":");
            card = Card.of(parts[0], Integer.parseInt(parts[1]));
        } else {
            card = Card.of(text.substring(1), Integer.parseInt(text.substring(0, 1)));
        }

        return card;
    }

    /**
     * return the numeric rank value for a given card string
     * @param rankString
     * @return
     */
    public static int rankIndex(String rankString)  {
        int rank = -1;

        try {
            // Numbers are shifted by two, so "2" gives 0 and "14" gives 12, the same index as "A".
            // Numbers outside 2-14 give an index the constructor rejects.
            rank = Integer.parseInt(rankString) - 2;
        } catch (Exception e) {
            if (rankString.equals("X")) {
                rank = 8;
            } else if (rankString.equals("J")) {
                rank = 9;
            } else if (rankString.equals("Q")) {
                rank = 10;
            } else if (rankString.equals("K")) {
                rank = 11;
            } else if (rankString.equals("A")) {
                rank = 12;
            } else {
                throw new IllegalArgumentException(String.format("could not create card from '%s'", rankString));
            }
        }

        return rank;
    }

    /**
     * create a "rank:suit" name from a card index (rank = index / 4, suit = index % 4)
     * @param index
     * @return
     */
    public static String cardName(int index) {
        // Index 37 gives rank 9, suit 1, so "J:1".
        int rank = index/4;
        int suit = index%4;
        return rankName(rank, true) + ":" + suit;
    }

    /**
     * create a string for a rank index; ten is written as X if withTen is set, else as 10
     * @param rank
     * @param withTen
     * @return
     */
    public static String rankName(int rank, boolean withTen) {
        String str = "";
        // Rank indices outside 0-12 give the empty string.
        if (rank <= 7) {
            str += "" + (rank + 2);
        } else if (rank == 8) {
            str = withTen? "X" : "10";
        } else if (rank == 9) {
            str = "J";
        } else if (rank == 10) {
            str = "Q";
        } else if (rank == 11) {
            str = "K";
        } else if (rank == 12) {
            str = "A";
        }
        return str;
    }

    /**
     * Return the number of cards between two cards (or -1 if it is impossible for this card to serve the other)
     * @param card
     * @return
     */
    public int cardsBetween(Card card) {
        int diff;
        // Returns -1 unless this card is at least two ranks higher. Color, taken from suit parity,
        // must alternate with each rank step. Same rank parity therefore needs the same color, and
        // different parity needs opposite colors. Example: K (11) of suit 0 over J (9) of suit 2
        // gives 11-9-1 = 1 card between.
        if (rank <= card.rank + 1 ||
                    (rank%2 == card.rank%2 && suit%2 != card.suit%2) ||
                    (rank%2 != card.rank%2 && suit%2 == card.suit%2) ) {
            diff = -1;
        } else {
            diff = this.rank-card.rank-1;
        }
        return diff;
    }

    public boolean flip() {
        // The listener receives the state after the toggle.
        faceDown = !faceDown;

        if (listener != null) {
            listener.onFlip(faceDown);
        }

        return faceDown;
    }

    @Override
    public boolean equals(Object other) {
        return suit == ((Card) other).suit && rank == ((Card) other).rank;
    }

    public Card(int suit, int rank, int position) {
        this(suit, rank, position, false);
    }

    public Card(int suit, int rank, int position, boolean faceDown) {
        super();

        this.faceDown = faceDown;
        this.position = position;

        if (suit < 0 || suit > 3) {
            throw new IllegalArgumentException(String.format("invalid color number '%d'", suit));
        }
        if (rank < 0 || rank > 12) {
            throw new IllegalArgumentException(String.format("invalid card number '%d'", rank));

        }

        this.suit = suit;
        this.rank = rank;
        // The label is derived once, after rank is assigned.
        this.label = rankLabel();
    }

    /**
     * create a string for just the rank of this specific card
     * @return
     */
    public String rankLabel() {
        // Unlike rankName with withTen, rank 8 gives "10" here.
        return (rank <= 8? "" + (rank + 2) : (rank == 12? "A" : (rank == 11? "K" : (rank == 10? "Q" : (rank == 9? "J" : "")))));
    }


    /**
     * is this card black
     * @return
     */
    public boolean isBlack() {
        // Suits 0 and 2 are black, which is the parity cardsBetween compares.
        return suit % 2 == 0;
    }

    /**
     * sets listener for flip event
     * @param listener
     */
    public void setListener(FlipListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Gives the same text as cardName for index rank * 4 + suit.
        return rankName(rank, true) + ":" + suit;
    }
}
