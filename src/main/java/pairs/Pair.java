/*
 * Holds two untyped values in final fields; either value may be null.
 */
package pairs;

public class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
