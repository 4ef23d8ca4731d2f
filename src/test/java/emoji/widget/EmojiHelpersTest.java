/*
 * Tests EmojiTextViewHelper and EmojiEditTextHelper on plain platform views. The text helper must
 * add its input filter only once and, when disabled, remove it while keeping the existing
 * transformation method. The edit helper must wrap full-keyboard key listeners but leave digit
 * listeners unchanged, and must wrap an input connection only once.
 */
package emoji.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.QwertyKeyListener;
import android.text.method.SingleLineTransformationMethod;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textViewHelperAddsAndRemovesItsFilterAndTransformation() {
        TextView view = new TextView(context);
        view.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        EmojiTextViewHelper helper = new EmojiTextViewHelper(view, true);
        // One filter is added next to the length filter, giving two.
        InputFilter[] filters = helper.filter(new InputFilter[] {new InputFilter.LengthFilter(5)});
        assertEquals(2, filters.length);
        // Passing an array that already holds the filter returns that same array, so repeated
        // calls do not stack filters.
        assertSame(filters, helper.filter(filters));
        view.setFilters(filters);
        // Disabling the helper removes its filter from the view, leaving only the length filter,
        // and keeps the single-line transformation in place.
        helper.setEnabled(false);
        assertEquals(1, view.getFilters().length);
        assertSame(SingleLineTransformationMethod.getInstance(), view.getTransformationMethod());
        // With an unconfigured EmojiCompat the other helper leaves the filters alone.
        assertEquals(1, new EmojiTextViewHelper(view, false).filter(view.getFilters()).length);
    }

    @Test
    public void editTextHelperWrapsListenersAndConnectionsOnce() {
        EditText edit = new EditText(context);
        EmojiEditTextHelper helper = new EmojiEditTextHelper(edit, true);
        QwertyKeyListener qwerty = QwertyKeyListener.getInstanceForFullKeyboard();
        assertTrue(helper.filterKeyListener(qwerty) instanceof EmojiKeyListenerWrapper);
        DigitsKeyListener digits = DigitsKeyListener.getInstance();
        // A DigitsKeyListener is returned unchanged.
        assertSame(digits, helper.filterKeyListener(digits));
        InputConnection wrapped = helper.createInputConnection(new BaseInputConnection(edit, true), new EditorInfo());
        // A connection that is already wrapped comes back as it is, and a null connection gives
        // null.
        assertSame(wrapped, helper.createInputConnection(wrapped, new EditorInfo()));
        assertNull(helper.createInputConnection(null, new EditorInfo()));
    }
}
