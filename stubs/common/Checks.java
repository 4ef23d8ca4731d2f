// Stand-in for Google Play services' Preconditions: checkNotNull(reference) only.
package common;

public final class Checks {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
