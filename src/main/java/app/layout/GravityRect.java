/*
 * Builds a RectF of the given size, placed relative to an anchor point.
 */
package app.layout;

import android.graphics.RectF;

public abstract class GravityRect extends RectF {

    public static int ANCHOR_TOP_LEFT = 0;
    public static int ANCHOR_BOTTOM_RIGHT = 2;
    public static int ANCHOR_CENTER = 4;

    /**
     * With w 10 and h 20 at (50,50), ANCHOR_CENTER gives (45,40,55,60). Any unrecognized anchor
     * ignores x and y and returns a rect at the origin.
     */
    public static RectF createRect(float w, float h, float x, float y, int anchor){
        if(anchor == ANCHOR_CENTER){
            return new RectF(x - (w/2f), y - (h/2f), x + (w/2f), y + (h/2f));
        }else if(anchor == ANCHOR_TOP_LEFT){
            return new RectF(x, y, x + w, y + h);
        }else if(anchor == ANCHOR_BOTTOM_RIGHT){
            return new RectF(x - w, y - h, x, y);
        }else{
            return new RectF(0 ,0, w, h);
        }
    }

}
