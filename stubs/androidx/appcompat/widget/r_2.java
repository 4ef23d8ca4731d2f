// Stand-in for AppCompat's AppCompatImageButton (the name as the callers spell it): a plain ImageButton.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class r_2 extends ImageButton {
    public r_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
