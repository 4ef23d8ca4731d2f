package solitaire;

import app.util.CalendarDate;
import app.util.IntArrayUtils;

/**
 * Stats for one location, stored as the line "location;c0,c1,c2". The counters array needs at
 * least three entries.
 */
public class GameStats {

    /**
     * Separates the location from the counters in a line
     */
    private static String ENTRY_SEPARATOR = ";";

    /**
     * Separates the counter values in a line
     */
    private static String VALUE_SEPARATOR = ",";

    /**
     * Index position of move counter in the counter array
     */
    private static int MOVES_INDEX = 0;

    /**
     * Index position of the counter reset when moving to a new location
     */
    private static int LOCATION_INDEX = 1;

    /**
     * Index position of the success counter
     */
    private static int FLAG_INDEX = 2;

    /**
     * Current location
     */
    public CalendarDate location;

    /**
     * Counter values
     */
    public int[] counters;

    /**
     * Init stats tracker with a location and its counters
     * @param counters
     */
    public GameStats(CalendarDate location, int[] counters) {
        this.location = location;
        this.counters = counters;
    }

    /**
     * Initialize games stats from parsed line
     * @param line
     * @return
     */
    public static GameStats parse(String line) {
        int i = 0;
        String[] parts = line.split(ENTRY_SEPARATOR);
        // This reads the layout that toString writes, so parse(toString()) restores the entry.
        CalendarDate location = CalendarDate.parse(parts[i++]);
        int[] counters = IntArrayUtils.splitToInts(parts[i++], VALUE_SEPARATOR);
        return new GameStats(location, counters);
    }

    /**
     * Return the number of moves counted
     * @return
     */
    public int getMoves() {
        return counters[MOVES_INDEX];
    }

    /**
     * Check if exactly one success was counted
     * @return
     */
    public boolean isComplete() {
        // Two or more counted successes also give false.
        return counters[FLAG_INDEX] == 1;
    }

    /**
     * Move to a new location, counting it and resetting the other counters
     * @param newLocation
     */
    public void moveTo(CalendarDate newLocation) {
        // Moving to the same location changes nothing. A new location increments MOVES_INDEX and
        // clears the other two counters.
        if (!location.equals(newLocation)) {
            this.location = newLocation;

            counters[MOVES_INDEX]++;
            counters[LOCATION_INDEX] = 0;
            counters[FLAG_INDEX] = 0;
        }
    }

    /**
     * Count a success if the state awards points, and return the number of successes
     * @param state if this parameter is null, nothing is counted
     */
    public int countSuccess(GameState state) {
        // Each call counts at most one success.
        if (state != null && state.canAwardPoints()) {
            counters[FLAG_INDEX]++;
        }
        return counters[FLAG_INDEX];
    }

    /**
     * Add moves to the move counter
     * @param length
     */
    public void addMoves(int length) {
        counters[MOVES_INDEX] += length;
    }

    /**
     * Stringify entry
     * @return
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(location.toString());
        builder.append(ENTRY_SEPARATOR);
        builder.append(IntArrayUtils.join(counters, VALUE_SEPARATOR));
        return builder.toString();
    }
}
