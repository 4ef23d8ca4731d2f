/*
 * Exposes the dialog view id from R as a mutable static field.
 */
package app.resids.dialog;

import com.galrorix.cards.solitaire.R;

public abstract class ResourceIdsDialog {
    public static int dialogId = R.id.dialog_id;
}
