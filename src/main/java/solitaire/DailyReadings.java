package solitaire;

/**
 * Deals by key. Every value is one prefix character and a 104-character compact deck; callers drop
 * the prefix with substring(1).
 */
public abstract class DailyReadings {

    /**
     * Entry 0 is the tutorial and first-day deck.
     */
    public static String getEntry(int idx) {
        return "E" + StringTable.encodedTable[idx];
    }

    /**
     * The daily deal of a date, keyed year * 1000 + day of year.
     */
    public static String getReadingForYear(int year, int dayOfYear) {
        return getDailyReading(year * 1000 + dayOfYear);
    }

    /**
     * Dealt by Deck's own shuffle seeded with the key, so a key always gives the same deck.
     */
    public static String getDailyReading(int key) {
        return "D" + shuffled(key);
    }

    /**
     * A second deck for the same key.
     */
    public static String getAltDailyReading(int key) {
        return "A" + shuffled(~key);
    }

    private static String shuffled(long seed) {
        Deck deck = new Deck();
        deck.random.setSeed(seed);
        deck.deal();
        return deck.toString();
    }
}
