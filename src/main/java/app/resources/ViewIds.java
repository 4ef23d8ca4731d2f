/*
 * Groups three integer identifiers in public static fields, read without an instance.
 */
package app.resources;

public abstract class ViewIds
{
    public static int viewId1 = 2131362032;

    public static int viewId2 = 2131362308;

    public static int viewId3 = 2131362364;

}
