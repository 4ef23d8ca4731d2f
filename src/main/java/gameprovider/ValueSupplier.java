/*
 * Factory that ServiceLocator calls on each getService lookup to produce the value.
 */
package gameprovider;

public interface ValueSupplier {
    Object get();
}
