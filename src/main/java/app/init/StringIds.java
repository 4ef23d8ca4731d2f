package app.init;

import com.galrorix.cards.solitaire.R;

public abstract class StringIds {
	/**
	 * Non-final static: not a constant expression, so unusable as a case label.
	 */
	public static int stringIdA = 2131427330;

	// Copies of the generated R fields.
	public static int validationText = R.string.validationText;
}
