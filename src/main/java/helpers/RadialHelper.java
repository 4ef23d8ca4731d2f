package helpers;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

/**
 * Holds the radial layout of a transition.
 */
public class RadialHelper {
	private final RadialLayout layout;

	public RadialHelper(RadialLayout layout) {
		this.layout = layout;
	}
}
