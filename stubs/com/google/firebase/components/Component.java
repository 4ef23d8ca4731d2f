// Stand-in for Firebase's components Component: intoSet gives one value of an interface to a set.
package com.google.firebase.components;

public final class Component<T> {
    private final T value;
    private final Class<T> type;

    private Component(T value, Class<T> type) {
        this.value = value;
        this.type = type;
    }

    public static <T> Component<T> intoSet(T value, Class<T> type) {
        return new Component<>(value, type);
    }
}
