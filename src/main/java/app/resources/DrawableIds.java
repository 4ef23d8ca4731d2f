/*
 * Groups six consecutive integer identifiers in public static fields, read through the abstract
 * class itself without creating an instance.
 */
package app.resources;

public abstract class DrawableIds {

    public static int drawableId1 = 2130837524;

    public static int drawableId2 = 2130837525;

    public static int drawableId3 = 2130837526;

    public static int drawableId4 = 2130837527;

    public static int drawableId5 = 2130837528;

    public static int drawableId6 = 2130837529;

}
