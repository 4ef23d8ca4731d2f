// Stand-in for the null check that AppCompat's shrunk build leaves where a call was removed (the
// name as the callers spell it).
package androidx.appcompat.app;

import java.util.Objects;

public final class F_2 {
    public static void a(Object value) {
        Objects.requireNonNull(value);
    }
}
