/*
 * Static helper that wraps two objects in a new Pair.
 */
package app.alverel;

import pairs.Pair;

public abstract class Tuples {
    public static final Pair pairOf(Object a, Object b) {
        return new Pair(a, b);
    }
}
