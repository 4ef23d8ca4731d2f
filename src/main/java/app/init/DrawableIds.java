/*
 * Holds resource IDs as static fields: eight fixed numeric values and four animator IDs read from
 * the generated R class. The fields are not final, so any code can reassign them while the app
 * runs.
 */
package app.init;

import com.galrorix.cards.solitaire.R;

public abstract class DrawableIds {
	public static int drawableIdA = 2130837504;
	public static int drawableIdB = 2130837505;
	public static int drawableIdC = 2130837514;
	public static int drawableIdD = 2130837515;
	public static int drawableIdE = 2130837534;
	public static int drawableIdF = 2130837535;
	public static int drawableIdG = 2130837536;
	public static int drawableIdH = 2130837538;

	// Copies of the generated R fields.
	public static int presetEighth = R.animator.preset_eighth;
	public static int presetFirst = R.animator.preset_first;
	public static int presetFourth = R.animator.preset_fourth;
	public static int presetSecond = R.animator.preset_second;
}
