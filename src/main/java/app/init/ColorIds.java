/*
 * Holds layout resource IDs as static fields: three fixed numeric values and two read from the
 * generated R class.
 */
package app.init;

import com.galrorix.cards.solitaire.R;

public abstract class ColorIds {
	public static int colorIdA = 2131558428;
	public static int colorIdB = 2131558462;
	public static int colorIdC = 2131558465;

	// Copies of the generated R fields.
	public static int feedbackListItem = R.layout.feedback_list_item;
	public static int spinnerItem = R.layout.spinner_item;
}
