package emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Input filter for emoji. EmojiCompat is never configured here, so there is nothing to replace and
 * the typed text is kept as it is.
 */
final class EmojiFilter implements InputFilter {

    EmojiFilter(TextView textView) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
