package emoji.widget;

import android.text.Editable;

/** One shared factory for the editable text of emoji-aware EditTexts. */
final class EditableFactory extends Editable.Factory {
    private static final Editable.Factory instance = new EditableFactory();

    public static Editable.Factory getInstance() {
        return instance;
    }
}
