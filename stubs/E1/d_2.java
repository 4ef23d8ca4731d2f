// Stand-in for Firebase's components Component (the name as the callers spell it): j() is
// intoSet, a component giving one value of an interface to a set.
package E1;

public final class d_2<T> {
    private final T value;
    private final Class<T> type;

    private d_2(T value, Class<T> type) {
        this.value = value;
        this.type = type;
    }

    public static <T> d_2<T> j(T value, Class<T> type) {
        return new d_2<>(value, type);
    }
}
