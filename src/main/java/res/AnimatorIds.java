package res;

import com.galrorix.cards.solitaire.R;

/**
 * Static copies of the R.animator ids of the menu buttons' busy and blink animations.
 */
public abstract class AnimatorIds {
    public static int blinkOff = R.animator.blink_off;
    public static int blinkOn = R.animator.blink_on;
    public static int busyOff = R.animator.busy_off;
    public static int busyOn = R.animator.busy_on;
}
