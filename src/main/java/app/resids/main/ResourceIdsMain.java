/*
 * Exposes the main view id from R as a mutable static field.
 */
package app.resids.main;

import com.galrorix.cards.solitaire.R;

public abstract class ResourceIdsMain {
    public static int mainId = R.id.mainId;
}
