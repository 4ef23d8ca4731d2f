/*
 * Forwards each KeyListener call unchanged to the listener it wraps and returns that listener's
 * result, so key handling behaves as it would without the wrapper.
 */
package emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

/** Hands each key call to the wrapped listener. */
final class EmojiKeyListenerWrapper implements KeyListener {
    /**
     * Must not be null: every method calls it without a check, so a null here would fail at the
     * first key call.
     */
    private final KeyListener keyListener;

    EmojiKeyListenerWrapper(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getInputType() {
        // The view's input type, and with it the keyboard shown, follows the wrapped listener.
        return this.keyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return this.keyListener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return this.keyListener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return this.keyListener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        this.keyListener.clearMetaKeyState(view, content, states);
    }
}
