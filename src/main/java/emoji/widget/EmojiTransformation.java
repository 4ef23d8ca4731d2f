/*
 * Delegates both display text and focus changes to a wrapped TransformationMethod. When the
 * wrapped method is null, the text passes through unchanged and focus changes do nothing.
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Wraps the view's transformation method; with no wrapped method the text is shown as it is.
 */
class EmojiTransformation implements TransformationMethod {
    private final TransformationMethod wrapped;

    EmojiTransformation(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return this.wrapped != null ? this.wrapped.getTransformation(source, view) : source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.wrapped != null) {
            this.wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * Returns the method given to the constructor, which may be null.
     */
    public TransformationMethod getWrappedMethod() {
        return this.wrapped;
    }
}
