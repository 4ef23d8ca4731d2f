// Stand-in for Google Play services' Objects helper.
package common;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectEquality {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
