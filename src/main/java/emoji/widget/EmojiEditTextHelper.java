/*
 * Adds emoji handling to an EditText. The constructor attaches an EmojiWatcher as a text listener
 * and installs the EditableFactory. The other calls forward to a single delegate, which wraps the
 * key listener and input connection the caller supplies and toggles the watcher. Wrapping checks
 * for an existing wrapper first, so repeated calls do not stack layers.
 */
package emoji.widget;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {
    private final HelperDelegate delegate;
    private int maxLength = Integer.MAX_VALUE;
    private int currentLength = 0;

    public EmojiEditTextHelper(EditText editText, boolean expectInitializedEmojiCompat) {
        androidx.core.util.Preconditions.checkNotNull(editText, "editText cannot be null");
        this.delegate = new EnabledHelperDelegate(editText, expectInitializedEmojiCompat);
    }

    public KeyListener filterKeyListener(KeyListener keyListener) {
        return this.delegate.filterKeyListener(keyListener);
    }

    /**
     * A null connection returns null without reaching the delegate.
     */
    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        if (inputConnection == null) {
            return null;
        }
        return this.delegate.createInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        this.delegate.setEnabled(enabled);
    }

    abstract static class HelperDelegate {
        abstract KeyListener filterKeyListener(KeyListener keyListener);
        abstract InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo);
        abstract void setEnabled(boolean enabled);
    }

    private static class EnabledHelperDelegate extends HelperDelegate {
        private final EditText textView;
        private final EmojiWatcher watcher;

        EnabledHelperDelegate(EditText editText, boolean expectInitializedEmojiCompat) {
            this.textView = editText;
            this.watcher = new EmojiWatcher(editText, expectInitializedEmojiCompat);
            editText.addTextChangedListener(this.watcher);
            // Installed once at construction, so editables the EditText creates afterwards come
            // from this factory.
            editText.setEditableFactory(EditableFactory.getInstance());
        }

        @Override
        KeyListener filterKeyListener(KeyListener keyListener) {
            // A null listener, or one already wrapped, comes back as is, so calling this again on
            // its own result adds no second wrapper.
            if ((keyListener instanceof EmojiKeyListenerWrapper) || keyListener == null) {
                return keyListener;
            }
            // Number key listeners are left unwrapped
            return keyListener instanceof NumberKeyListener ? keyListener : new EmojiKeyListenerWrapper(keyListener);
        }

        @Override
        InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            // An already wrapped connection is returned unchanged rather than wrapped twice.
            if (inputConnection instanceof EmojiInputConnectionWrapper) {
                return inputConnection;
            }
            return new EmojiInputConnectionWrapper(this.textView, inputConnection, editorInfo);
        }

        @Override
        void setEnabled(boolean enabled) {
            // Only the watcher is toggled; wrappers already handed out stay in place.
            this.watcher.setEnabled(enabled);
        }
    }
}
