package app.init;

import com.galrorix.cards.solitaire.R;

/**
 * Static copy of R.integer.STATUS_TEXT_CONFIG for other packages to read.
 */
public abstract class IntegerIds {
    public static int STATUS_TEXT_CONFIG = R.integer.STATUS_TEXT_CONFIG;
}
