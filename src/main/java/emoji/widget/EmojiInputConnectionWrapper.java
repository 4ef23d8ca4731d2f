/*
 * Passes every input call on to the wrapped connection unchanged. The EditText and the editor info
 * are accepted but not kept.
 */
package emoji.widget;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/** The EditText's input connection, wrapped once by EmojiEditTextHelper. */
final class EmojiInputConnectionWrapper extends InputConnectionWrapper {

    EmojiInputConnectionWrapper(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // false makes the target fixed, so setTarget cannot swap it later.
        super(inputConnection, false);
    }
}
