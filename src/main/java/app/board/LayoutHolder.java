/*
 * Keeps the RadialLayout given at construction in a private field.
 */
package app.board;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

public class LayoutHolder {
    private RadialLayout layout;

    public LayoutHolder(RadialLayout layout) {
        this.layout = layout;
    }
}
