package app.init;

public abstract class StringIds {
	/**
	 * Non-final static: not a constant expression, so unusable as a case label.
	 */
	public static int stringIdA = 2131427330;
}
