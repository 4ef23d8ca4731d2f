/*
 * Keeps the chosen card look in one static style object. fromSettings clamps the saved theme index
 * into the tint table and builds a style whose active filter multiplies colours by that theme's
 * tint. The same call clamps the back index and stores it on CardView, so a new settings read
 * changes both at once. Until fromSettings runs, getInstance hands out a theme-0 style.
 */
package app.cards;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galrorix.cards.solitaire.R;
import com.galrorix.cards.solitaire.ui.views.CardView;

import app.session.AppSettings;
import app.session.MainSession;

/**
 * The look picked in the settings. Counts match the unlock masks: 6 themes, 9 backs, 5 card sizes,
 * 8 table styles. fromSettings makes a new current style, which getInstance returns.
 */
public class CardStyles {
    /**
     * One tint per theme, indexed by theme. Index 0 is white, so multiplying by it leaves colours
     * unchanged.
     */
    private static final int[] THEME_TINTS = {Color.WHITE, 0xFFB0D8FF, 0xFFB8F0B8, 0xFFFFD0A0, 0xFFC0C0E0, 0xFFE8C0F0};
    /**
     * Starts at theme 0, so getInstance never returns null, even before the settings are read.
     */
    private static CardStyles current = new CardStyles(0);

    private final int theme;
    public final int bubbleImageDefault = R.drawable.bubble_image_default;
    public final int bubbleImageAccent = R.drawable.bubble_image_accent;
    public final int bubbleImageAction = R.drawable.bubble_image_action;
    public final int bubbleImageNotice = R.drawable.bubble_image_notice;
    public final int startBackground = R.drawable.start_background;
    public final int startSelectedBackground = R.drawable.start_selected_background;
    public final ColorFilter activeFilter;
    public final ColorFilter inactiveFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

    private CardStyles(int theme) {
        this.theme = theme;
        // theme must be 0 to 5 here or the array lookup throws. fromSettings keeps to that range
        // through themeIndexFor. For example, theme 2 multiplies by 0xFFB8F0B8.
        this.activeFilter = new PorterDuffColorFilter(THEME_TINTS[theme], PorterDuff.Mode.MULTIPLY);
    }

    public static CardStyles getInstance() {
        return current;
    }

    public static CardStyles fromSettings(AppSettings settings) {
        current = new CardStyles(themeIndexFor(settings.getThemeIndex()));
        // This is a side effect on every CardView. A saved back of 12 is out of range, so it
        // becomes 0.
        CardView.backIndex = backIndexFor(settings.getBackIndex());
        return current;
    }

    public static CardStyles fromSession(MainSession session) {
        return fromSettings(session.getSettings());
    }

    /**
     * Built from the current style, so after theme 3 is chosen this gives "theme3".
     */
    public static String getThemeName() {
        return "theme" + current.theme;
    }

    public static int getThemeCount() { return 6; }
    public static int getBackCount() { return 9; }
    public static int getCardSizeCount() { return 5; }
    public static int getTableStyleCount() { return 8; }

    // The old single "app_theme_index" picked theme, back and table alike; out of range gives 0.
    public static int themeIndexFor(int index) { return index >= 0 && index < getThemeCount() ? index : 0; }
    /**
     * The same clamp as themes: backIndexFor(9) gives 0, because valid backs run 0 to 8.
     */
    public static int backIndexFor(int index) { return index >= 0 && index < getBackCount() ? index : 0; }
    /**
     * tableStyleFor(-1) and tableStyleFor(8) both give 0.
     */
    public static int tableStyleFor(int index) { return index >= 0 && index < getTableStyleCount() ? index : 0; }
}
