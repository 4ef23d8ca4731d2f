package app.touch;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the touches on a view into taps and drags for its listeners, in the view's own
 * coordinates. A press that moves farther than the slop (in dp) is a drag, which starts at the
 * point pressed; any other press is a tap when it is lifted.
 */
public class TouchDispatcher implements View.OnTouchListener {
    public final List listeners = new ArrayList();
    private final float slop;
    private float downX, downY;
    private boolean dragging;

    public interface TouchListener {
        void onTap(float x, float y);

        void onDragStart(float x, float y);

        void onDrag(float x, float y);

        void onDragEnd(float x, float y);

        void onDragCancel(float x, float y);
    }

    public TouchDispatcher(View container, int slopDp) {
        slop = slopDp * container.getResources().getDisplayMetrics().density;
        container.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > slop) {
                    dragging = true;
                    for (Object l : listeners.toArray()) ((TouchListener) l).onDragStart(downX, downY);
                }
                if (dragging)
                    for (Object l : listeners.toArray()) ((TouchListener) l).onDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
                for (Object l : listeners.toArray()) {
                    if (dragging) ((TouchListener) l).onDragEnd(x, y);
                    else ((TouchListener) l).onTap(x, y);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    for (Object l : listeners.toArray()) ((TouchListener) l).onDragCancel(x, y);
                dragging = false;
                break;
        }
        return true;
    }
}
