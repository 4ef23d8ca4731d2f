package app.board;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.routing.ScreenRouter;
import app.session.AchievementData;
import app.session.AppSettings;
import app.session.MainSession;
import app.util.CalendarDate;
import app.util.IntArrayUtils;
import solitaire.WeekCalendar;

/**
 * Board underlay showing the week calendar
 */
public class BoardStatusPanel implements NavigationListener, AppSettings.SettingsListener {

    /**
     * Container for all underlay elements
     */
    private ViewGroup panelRoot;

    /**
     * Container for weekday texts
     */
    private ViewGroup rankLabels;

    /**
     * Container for day number texts
     */
    private ViewGroup countLabels;

    /**
     * Container for day images
     */
    private ViewGroup cardImages;

    /**
     * Underlay summary text
     */
    private ScaledTextView summaryText;

    /**
     * Underlay description text
     */
    private ScaledTextView subtitleText;

    /**
     * Reference to navigator
     */
    private Navigator navigator;

    /**
     * Reference to game model
     */
    private MainSession gameModel;

    /**
     * Progress data of the game model
     */
    private AchievementData progress;

    /**
     * Selected day last displayed
     */
    private CalendarDate displayedState;

    /**
     * Resources for text
     */
    private Resources resources;

    /**
     * Day texts
     */
    private String[] rankNames;

    /**
     * Summary texts
     */
    private String[] titleNames;

    /**
     * Index of selected item
     */
    private int selectedIndex = 0;

    /**
     * Creates the panel and finds its views
     *
     * @param root root view of underlay
     * @param model game model
     * @param router screen router
     * @param nav navigator
     */
    public BoardStatusPanel(ViewGroup root, MainSession model, ScreenRouter router, Navigator nav)
    {
        // store references
        this.navigator = nav;
        // The model is kept so each refresh reads the current weekly progress instead of the
        // snapshot stored in progress.
        this.gameModel = model;

        // find child containers
        this.panelRoot = (ViewGroup)
            root.findViewById(app.init.ViewIds.statusPanel);
        // Child i of this container is the name label for position i of the week order, so it
        // needs one child per entry in order.
        this.rankLabels = (ViewGroup)
            root.findViewById(app.init.ViewIds.rankLabels);
        // Child i is the day-number label for position i; each child's tag must hold that same
        // index, because the click handler uses the tag as the selected index.
        this.countLabels = (ViewGroup)
            root.findViewById(app.init.ViewIds.countLabels);
        // Needs at least seven children: slot i mirrors day i, and slot 6 always ends up with the
        // ads icon after every update.
        this.cardImages = (ViewGroup)
            root.findViewById(app.init.ViewIds.cardImages);

        // find text summaries
        this.summaryText = (ScaledTextView)
            root.findViewById(app.init.ViewIds.summaryText);
        this.subtitleText = (ScaledTextView)
            root.findViewById(app.init.ViewIds.subtitleText);

        // store game state
        this.progress = model.getProgress();

        // load text from resources
        this.resources = this.panelRoot.getContext().getResources();
        // Indexed by order[i] % order.length, so the string needs at least order.length
        // comma-separated entries; spaces after commas are kept in the text.
        this.rankNames = this.resources.getString(
            app.init.ResourceIdsBlockTwo.rankNames).split(",");
        // Indexed by month - 1, so month 1 reads entry 0 and month 12 needs twelve entries.
        this.titleNames = this.resources.getString(
            app.init.ResourceIdsBlockTwo.titleNames).split(",");
    }

    /**
     * Checks if panel is visible
     *
     * @return TRUE if visible, FALSE otherwise
     */
    private boolean isVisible() {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return this.panelRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Updates weekday statistics on underlay
     *
     * @param displayedState most recently displayed state
     */
    private void refreshState(CalendarDate displayedState) {
        // Reads the weekly progress from the model at call time, so a refresh posted earlier still
        // shows the newest data.
        this.updateView(
            this.gameModel
                .getProgress()
                .getWeeklyProgress(),
            displayedState
        );
    }

    /**
     * Updates weekday statistics on underlay
     *
     * @param weekDays day calendar container
     * @param displayState most recently displayed state
     */
    private void updateView(WeekCalendar weekDays, CalendarDate displayState) {
        // store last shown state
        this.displayedState =
            displayState;

        // cache
        CalendarDate todayData =
            weekDays.current;

        // update week day text in underlay
        this.summaryText.setText(
            this.titleNames[todayData.month - 1]);

        // iterate over each day of the week
        for (int i = 0, isDisplayed = 0; i < weekDays.order.length; i++)
        {
            // compute day name offset
            int indNameOff = weekDays.order[i] % weekDays.order.length;

            // update day button name
            ((ScaledTextView) this.rankLabels.getChildAt(i))
                .setText(this.rankNames[indNameOff]);

            // up to the displayed day, set images by filled state
            if (isDisplayed == 0)
            {
                // if nothing filled on this date
                if (weekDays.filled[i] <= 0 && i != 6) {
                    // set image that indicates an unfilled date
                    ((ImageView) this.cardImages.getChildAt(i))
                        .setImageResource(app.init.DrawableIds2.dayUnfilled);
                }

                // if the date has been filled
                if (weekDays.filled[i] > 0)
                {
                    // set image that indicates a filled date
                    ((ImageView) this.cardImages.getChildAt(i))
                        .setImageResource(app.init.DrawableIds2.dayFilled);
                }
            }

            // after the displayed day, only mark unfilled dates
            else if (weekDays.filled[i] <= 0 && i != 6)
            {
                // set image that indicates an unfilled date
                ((ImageView) this.cardImages.getChildAt(i))
                    .setImageResource(app.init.DrawableIds2.dayUnfilled);
            }

            // show the day number
            int dayOfWeek = weekDays.days[i].day;
            // Label, image and name for a day share child index i across the three containers.
            ScaledTextView dayLabel =
                (ScaledTextView) this.countLabels.getChildAt(i);

            dayLabel.setText(String.valueOf(
                dayOfWeek));

            // The flag is only set at the end of an iteration, so the displayed day itself stays
            // bright and clickable. If it sits at i = 3, labels 0 to 3 get alpha 1.0 and labels 4
            // to 6 get 0.3.
            dayLabel.setAlpha(
                isDisplayed != 0 ? 0.3f : 1.0f);

            // filled count of the given day
            int gamesOnDate = weekDays
                .filled[i];

            // only days up to the displayed one are clickable
            if (isDisplayed == 0) {
                // Only labels up to and including the displayed day get a click handler here.
                this.attachClickListener(dayLabel);
            } else {
                // A later label drops the handler an earlier update may have given it.
                dayLabel.setOnClickListener(null);
            }

            // remember index of the current day
            this.selectedIndex = dayOfWeek == todayData.day ? i : this.selectedIndex;

            // if todays state
            if (dayOfWeek == todayData.day) {

                // set decor background
                dayLabel.setBackgroundResource(
                    app.init.DrawableIds2.daySelected);
            }

            // otherwise remove background
            else {
                // Clears the selection decor a label may still have from an earlier update.
                dayLabel.setBackground(null);
            }

            // determine if loop reached most recent state
            isDisplayed = isDisplayed != 0 || dayOfWeek == displayState.day ? 1 : 0;
        }

        // last image depends on the ads state
        ((ImageView) this.cardImages.getChildAt(6))
            .setImageResource(this.gameModel.shouldShowAd() ?
                app.init.DrawableIds2.adsEnabledIcon :
                    app.init.DrawableIds2.adsDisabledIcon);
    }

    /**
     * Sets on click listener to day item
     *
     * @param dayLabel day button
     */
    private void attachClickListener(View dayLabel)
    {
        // getChildAt returns null when the container has fewer children than the week has days, so
        // a missing label is skipped.
        if (dayLabel != null)
            dayLabel.setOnClickListener(new View.OnClickListener() {
                // An unparsable tag selects day 0. The previous selection is cleared through
                // selectedIndex, so a tag must match its label's child position or the wrong label
                // stays highlighted.
                @Override
                public void onClick(View view) {
                    // get tag value
                    int dayInd = IntArrayUtils.parseIntOrDefault(
                        view.getTag().toString(), 0);

                    // get selected day
                    CalendarDate selectedDay = gameModel
                        .getProgress()
                        .getWeeklyProgress()
                        .selectDay(dayInd);

                    // update texts
                    summaryText
                        .setText(titleNames[selectedDay.month - 1]);

                    // unselect previous state
                    ((ScaledTextView) countLabels
                        .getChildAt(selectedIndex))
                        .setBackground(null);

                    // set background decor on selected
                    view.setBackgroundResource(
                        app.init.DrawableIds2.daySelected);

                    // update selected index
                    selectedIndex = dayInd;
                }
            });
    }

    /**
     * Called after screen has navigated to another screen
     *
     * @param path navigation path
     * @param data provider data
     */
    @Override
    public void onAfterNavigation(String path, Object[] data)
    {
        // if navigating to main screen in stage 3, show panel
        if (this.gameModel.getStage() == 3)
        {
            // The panel is brought in only on arrival at home while the model is at stage 3; no
            // other path shows it here.
            if ("MAIN_SCREEN/HOME" == path)
                app.animation.ViewAnimations
                    .presetEighth(this.panelRoot)
                    .start();
        }
    }

    /**
     * Invoked when an application setting changes
     *
     * @param settings app settings singleton
     * @param property property that changed
     * @param value new settings value
     */
    @Override
    public void onSettingChanged(AppSettings settings, int property, int value) {
        // only handle on home screen
        if (!this.navigator.isCurrent("MAIN_SCREEN/HOME"))
            return;

        // if the game type flag changed, update visibility
        if ((property & 0x400) > 0)
        {
            // get current mode
            int mode = settings
                .getGameType();

            // show for game type 3
            if (mode == 3 && !this.isVisible())
            {
                // Starts the entrance only when the panel is hidden, so repeated setting events
                // don't replay it. 0x400 is 1024, tested as one bit of the property mask.
                app.animation.ViewAnimations
                    .presetEighth(this.panelRoot)
                    .start();
            }

            // hide otherwise
            if (mode != 3)
            {
                // Hides only a visible panel, so the exit animation never runs on one that is
                // already hidden.
                if (this.isVisible()) {
                    app.animation.ViewAnimations
                        .presetFourth(this.panelRoot)
                        .start();
                }
            }
        }
    }

    /**
     * Settings callback that is not handled here
     * @param settings settings singleton
     * @param property property that changed
     * @param state new state of property
     */
    @Override
    public void onUnlockChanged(AppSettings settings, int property, int state)
    {}

    /**
     * Called before current screen navigates to another screen
     *
     * @param path navigation path
     * @param data provider data
     */
    @Override
    public void onBeforeNavigation(String path, Object[] data)
    {
        // on main screen home, update panel
        if ("MAIN_SCREEN/HOME" == path)
            this.updateView(
                this.gameModel.getProgress().getWeeklyProgress(),
                this.gameModel.ts);

        // hide the panel
        if ("MAIN_SCREEN/HOME" != path && this.isVisible())
        {
            // Leaving home hides a visible panel. On the way to home the panel is refreshed from
            // the session's region first.
            app.animation.ViewAnimations
                .presetFourth(this.panelRoot)
                .start();
        }
    }

    /**
     * Called after a game state changes
     *
     * @param state changed state
     */
    public void onGameChanged(CalendarDate state)
    {
        // get most recently displayed state
        CalendarDate displayState =
            this.displayedState;

        // guard non-change in state or hidden panel
        if (state.equals(displayState) || !this.isVisible())
            return;

        // The refresh is queued on the panel's UI thread. The guard above skips it when the state
        // equals the last displayed one or the panel is hidden; state itself must not be null.
        this.panelRoot.post(() ->
            this.refreshState(state));
    }
}
