package solitaire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import errors.DealException;

/**
 * Holds all cards of a game and the pile of cards still to be drawn
 */
public class Deck {


    /**
     * Total cards needed for one game
     */
    public static int CARD_COUNT = 52;

    /**
     * No value
     */
    private static int NONE = -1;

    /**
     * Card separator in the separated card format
     */
    private static String SEPARATOR = ";";

	/**
	 * cards by rank index and suit
	 */
	protected Card[][] grid = new Card[13][4];

    /**
     * Whether a card is occupying the matrix position for rank:suit values
     */
    protected boolean[][] occupied = new boolean[13][4];

	/**
	 * a list of all cards in this game
	 */
	public List allCards;

    /**
     * The order of remaining cards to draw
     */
    protected List pile;

    /**
     * Whether the cards were dealt or loaded successfully
     */
    public boolean dealt;

    /**
     * Number given to the cards created by this deck
     */
    public final int deckIndex;

    public Deck() {
        super();
        allCards = new ArrayList();
        pile = new ArrayList();
        deckIndex = 0;
    }

    /**
     * Source of the shuffle; DailyReadings seeds it so that a key always deals the same deck.
     */
    Random random = new Random();

    /**
     * Returns a value from 0 to range - 1.
     */
    private int randomIndex(int range) {
        return (int) Math.floor(random.nextDouble() * range);
    }

    /**
     * Check if a compact card formatted string is valid, returns false if any issues occurred,
     * otherwise true
     * @param compact
     * @return
     */
    public static boolean isValid(String compact) {
        Deck deck = new Deck();
        boolean result = true;
        try {
            // Any exception during parsing makes the string invalid, including a string that is
            // too short.
            deck.parseCompact(compact);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Return a list of cards created from a string of two characters per card
     * @param compact
     * @return
     */
    private List parseCompact(String compact) {
        String cardString;
        Card card;
        List cards = new ArrayList();
        // Compact form is two characters per card, suit digit then rank character with X for ten,
        // so 52 cards need 104 characters. toString writes exactly this form.
        for (int i = 0; i < CARD_COUNT; i++) {
            int offset = 2*i;
            cardString = compact.substring(offset, offset + 2);
            card = Card.parse(cardString);
            if (card == null) {
                System.out.printf("ERROR: Unable to parse card '%s' \n", cardString);
            }
            cards.add(card);
        }
        return cards;
    }

    /**
     * Return a list of cards created from a string of cards separated by a special character
     * @param separated
     * @return
     */
    private List parseSeparated(String separated) {
        Card card;
        List cards = new ArrayList();
        String[] cardStrings = separated.split(SEPARATOR);
        // Only the first 52 entries are read. Fewer entries throw.
        for (int i = 0; i < CARD_COUNT; i++) {
            card = Card.parse(cardStrings[i]);
            cards.add(card);
        }
        return cards;
    }

    /**
     * Create a random free card of the given rank index and suit, NONE for any of them;
     * returns null if none is free, or throws if no card at all is free
     * @param rank
     * @param suit
     * @return
     * @throws DealException
     */
    private Card dealCard(int rank, int suit) throws DealException {
        int end;
        Card card = null;
        int i = 0;
        int attempts = 0;
        // Positions 0-51 map onto grid as rank = position / 4 and suit = position % 4. Position 37
        // gives rank 9, suit 1.
        int startCard = randomIndex(CARD_COUNT);
        while (card == null && i < CARD_COUNT) {
            end = (startCard + i)%CARD_COUNT;
            int modulus = grid[0].length;
            int row = end/modulus;
            int col = end%modulus;
            if (grid[row][col] == null && (rank == NONE || rank == row) && (suit == NONE || suit == col)) {
                grid[row][col] = new Card(col, row, this.deckIndex);
                card = grid[row][col];
            }
            /* the first tries pick a new random start, after that positions are probed in order */
            if (attempts < 3) {
                startCard = randomIndex(CARD_COUNT);
                attempts++;
            } else {
                // After three random starts, i walks all 52 positions from the last start, so any
                // free position matching the filters is found.
                i++;
            }
        }

        if (card != null) {
            card.toString();
        }

        // Only an unfiltered request with no free position throws. A filtered request that finds
        // nothing returns null.
        if (i >= CARD_COUNT && card == null && rank == NONE && suit == NONE) {
            throw new DealException();
        }
        return card;
    }

    /**
     * Sets or unsets the occupied state of a card position
     * @param card
     * @param isOcc
     */
    private void setOccupied(Card card, boolean isOcc) {
        // A card counts as occupied while it is out of the pile. drawCard sets this, and takeAll,
        // pushCard and pushAll clear it.
        occupied[card.rank][card.suit] = isOcc;
    }

    /**
     * Remove and return every card of the pile
     * @return
     */
    public List takeAll() {
        List cards = new ArrayList();
        Card card;
        while (this.pile.size() > 0) {
            card = (Card) this.pile.remove(0);
            setOccupied(card, false);
            cards.add(card);
            card.zone = -21;
        }
        return cards;
    }

    /**
     * Return the next card in the deck, dealing from the beginning
     * @return
     */
    public Card draw() {
        return drawCard(false);
    }

    /**
     * Return the next card in the deck, dealing from the beginning face up or face down
     * @return
     */
    public Card drawCard(boolean faceDown) {
        Card card;

        if (this.pile.size() > 0) {
            card = (Card) this.pile.remove(0);
            setOccupied(card, true);

            // The card is flipped only when its state differs, so the listener fires only on an
            // actual change.
            if (faceDown != card.faceDown)  {
                card.flip();
            }
            card.zone = -21;
        } else {
            card = null;
        }

        return card;
    }

    /**
     * Find card by rank index and suit
     * @param rank
     * @param suit
     * @return
     */
    public Card cardAt(int rank, int suit) {
        // A rank index of 13 or more, or a suit of 4 or more, gives null.
        return rank < this.grid.length && suit < this.grid[0].length? this.grid[rank][suit] : null;
    }

    /**
     * Whether no cards remain
     * @return
     */
    public boolean isEmpty() {
        return this.pile.isEmpty();
    }

    /**
     * Peek at the next card without removing it
     * @return
     */
    public Card peek() {
        return this.peekAt(0);
    }

    /**
     * Peek at the card at a specific position in the pile
     * @return
     */
    public Card peekAt(int position) {
        // Position 0 is the top, the card draw returns next.
        return this.pile.size() > position? (Card) this.pile.get(position) : null;
    }

    public List getPile() {
        return this.pile;
    }

    /**
     * Look at each of the next few cards at the top of the deck, they will be in the listed order
     * @param max
     * @return
     */
    public List peekTop(int max) {
        List cards = new ArrayList();

        for (int i = 0; i < max; i++) {
            // Positions past the end add null, so the list always has max entries.
            cards.add(peekAt(i));
        }

        return cards;
    }

    /**
     * Remaining cards to be dealt
     * @return
     */
    public int size() {
        return this.pile.size();
    }

    /**
     * Add a card on top of the pile
     * @param card
     */
    public void pushCard(Card card) {
        card.zone = -23;
        // The card goes on top and is the next one drawn. pushAll appends to the bottom instead.
        this.pile.add(0, card);
        this.setOccupied(card, false);
    }

    /**
     * Add cards to the end of the pile
     * @param cards
     */
    public void pushAll(List cards) {
        Card card;
        for (Iterator i = cards.iterator(); i.hasNext(); ) {
            card = (Card) i.next();
            card.zone = -23;
            this.pile.add(card);
            this.setOccupied(card, false);
        }
    }

    /**
     * Create all cards in a random order
     */
    public void deal() {
        try {
            for (int i = 0; i < 13; i++) {
                for (int j = 0; j < 4; j++) {
                    this.grid[i][j] = null;
                    this.occupied[i][j] = false;
                }
            }

            // A new deal replaces the cards of any earlier one.
            this.allCards.clear();
            for (int i = 0; i < CARD_COUNT; i++) {
                Card card = dealCard(NONE, NONE);
                this.allCards.add(card);
            }

            // pile is a separate list, so drawing shrinks pile but leaves allCards intact.
            this.pile = new ArrayList(this.allCards);
            this.dealt = true;
        }  catch (DealException e) {
            e.printStackTrace();
            this.dealt = false;
        }
    }

    /**
     * Initialize deck with cards in the order given by the string, or deal randomly if it is empty
     * @param script
     */
    public void load(String script) {
        Card card;
        List cards;

        if (script != null && script.length() > 0) {
            try {
                for (int i = 0; i < 13; i++) {
                    for (int j = 0; j < 4; j++) {
                        this.grid[i][j] = null;
                        this.occupied[i][j] = false;
                    }
                }

                // A ";" after the first character selects the separated format.
                if (script.indexOf(";") > 0) {
                    cards = parseSeparated(script);
                } else {
                    cards = parseCompact(script);
                }

                // The read cards replace those of any earlier deal or load.
                this.allCards.clear();
                for (Iterator i = cards.iterator(); i.hasNext(); ) {
                    card = (Card) i.next();
                    this.allCards.add(card);
                    // Each parsed card is placed in grid by its own rank and suit.
                    this.grid[card.rank][card.suit] = card;
                }

                this.pile = new ArrayList(this.allCards);
                this.dealt = true;
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                // An unreadable card, a compact text under 104 characters or fewer than 52
                // separated entries leaves the deck not dealt.
                e.printStackTrace();
                this.dealt = false;
            }
        } else {
            deal();

        }
    }


    /**
     * stringify
     * @return
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(300);
        Card card;

        // The output is the compact form that load accepts back.
        for (Iterator i = this.allCards.iterator(); i.hasNext();) {
            card = (Card) i.next();
            sb.append(card.suit);
            sb.append(Card.rankName(card.rank, true));
        }

        return sb.toString();
    }
}
