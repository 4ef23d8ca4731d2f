/*
 * Singleton value with a private constructor, one shared INSTANCE, printing as kotlin.Unit.
 */
package app.alverel;

public final class UnitType {
    public static final UnitType INSTANCE = new UnitType();

    private UnitType() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }

}
