package app.init;

/**
 * Non-final statics: any assignment changes the value for every reader.
 */
public abstract class ColorIds {
	public static int colorIdA = 2131558428;
	public static int colorIdB = 2131558462;
	public static int colorIdC = 2131558465;
}
