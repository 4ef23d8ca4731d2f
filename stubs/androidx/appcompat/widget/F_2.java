// Stand-in for AppCompat's AppCompatButton (the name as the callers spell it): a plain Button.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class F_2 extends Button {
    public F_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
