package app.init;

import com.galrorix.cards.solitaire.R;

/**
 * Static copy of R.layout.main for other packages to read.
 */
public abstract class LayoutIds {
    public static int main = R.layout.main;
}
