/*
 * Fills the results panel each time navigation is about to enter the results path, using the
 * session's progress counters and settings. Losses per mode are derived as started minus finished.
 * The main icon depends on how many of the easy, hard and random modes have more finishes than
 * losses, with a Vegas icon as the last option. A tier icon follows the unlocked-theme count, a
 * Roman level string follows the session's overflow value, and the two number texts show either
 * Vegas losses and wins or overall unfinished and finished games.
 */
package app.board;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import java.util.ArrayList;

import app.init.DrawableIds2;
import app.init.ViewIds;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.session.AchievementData;
import app.session.MainSession;

public class ResultsScreen implements NavigationListener {
    private int currentTier = 0;
    private ImageView resultIcon;
    private ScaledTextView levelText;
    private MainSession session;
    private int defaultTier = 4;
    private ImageView tierIcon;
    private ScaledTextView bonusText;
    private ScaledTextView scoreText;
    private Navigator screenManager;
    private int tierOne = 1;
    private int tierThree = 3;
    private int tierTwo = 2;
    private int tierZero = 0;
    private View resultsView;

    /**
     * Views are bound from the results panel inside the root, not from the root itself.
     */
    public ResultsScreen(ViewGroup rootView, MainSession session, Navigator screenManager) {
        this.session = session;
        this.screenManager = screenManager;
        bindViews((ViewGroup) rootView.findViewById(ViewIds.resultsPanel));
    }

    private void bindViews(ViewGroup rootView) {
        this.resultsView = rootView.findViewById(ViewIds.resultsView);
        this.resultIcon = (ImageView) rootView.findViewById(ViewIds.resultIcon);
        this.tierIcon = (ImageView) rootView.findViewById(ViewIds.tierIcon);
        this.levelText = (ScaledTextView) rootView.findViewById(ViewIds.levelText);
        this.bonusText = (ScaledTextView) rootView.findViewById(ViewIds.bonusText);
        this.scoreText = (ScaledTextView) rootView.findViewById(ViewIds.scoreText);
    }

    private String romanLevel() {
        // The level number is floor(overflow / 7) + 1. Overflow 0 to 6 gives .I., 7 to 13 gives
        // .II. and 83 gives .XII.; 84 or more, or any negative value, falls through to the tilde.
        switch ((int) (Math.floor(this.session.getOverflow() / 7.0d) + 1.0d)) {
            case 1:
                return ".I.";
            case 2:
                return ".II.";
            case 3:
                return ".III.";
            case 4:
                return ".IV.";
            case 5:
                return ".V.";
            case 6:
                return ".VI.";
            case 7:
                return ".VII.";
            case 8:
                return ".VIII.";
            case 9:
                return ".IX.";
            case 10:
                return ".X.";
            case 11:
                return ".XI.";
            case 12:
                return ".XII.";
            default:
                return "~";
        }
    }

    @Override
    public void onAfterNavigation(String path, Object[] relatedScreen) {
        if (path.equals("MAIN_SCREEN/RESULTS")) {
        }
    }

    @Override
    public void onBeforeNavigation(String path, Object[] relatedScreen) {
        if (this.screenManager.getCurrent().equals("MAIN_SCREEN/RESULTS")) {
        }
        // All panel content is filled before the results screen is shown, on each navigation into
        // it.
        if (path.equals("MAIN_SCREEN/RESULTS")) {
            new ArrayList<>();
            AchievementData goalData = this.session.getProgress();
            // For example, 10 easy games started and 8 finished gives 2 easy losses.
            int easyLosses = goalData.getEasyStarted() - goalData.getFinishedEasy();
            int hardLosses = goalData.getHardStarted() - goalData.getHardFinished();
            int randomLosses = goalData.getRandomStarted() - goalData.getRandomFinished();
            goalData.getVegasStarted();
            goalData.getVegasWins();
            goalData.getEasyStarted();
            goalData.getTotalStarted();
            goalData.getHardStarted();
            goalData.getTotalStarted();
            goalData.getRandomStarted();
            goalData.getTotalStarted();
            goalData.getVegasStarted();
            goalData.getTotalStarted();
            // Default icon, kept when no later rule matches.
            this.resultIcon.setImageResource(DrawableIds2.rmain);
            boolean showVegasIcon = false;
            // Number of modes with more games finished than abandoned.
            int winningModes = 0;
            if (goalData.getFinishedEasy() > easyLosses) {
                winningModes++;
            }
            if (goalData.getHardFinished() > hardLosses) {
                winningModes++;
            }
            if (goalData.getRandomFinished() > randomLosses) {
                winningModes++;
            }
            // Star and cup both need more than 20 started games in total; with 20 or fewer, three
            // or two winning modes fall through to the single-mode icons. Example: easy 8 of 10 (2
            // losses) counts, hard 1 of 5 (4 losses) does not, and random 0 of 0 does not since 0
            // is not above 0. That makes winningModes 1, so the easy icon is shown.
            if (winningModes >= 3 && goalData.getTotalStarted() > 20) {
                this.resultIcon.setImageResource(DrawableIds2.rmstar);
            } else if (winningModes >= 2 && goalData.getTotalStarted() > 20) {
                this.resultIcon.setImageResource(DrawableIds2.rmcup);
            } else if (winningModes >= 1) {
                // When several modes win but the total is 20 or less, the first winning mode in
                // easy, hard, random order decides the icon.
                if (goalData.getFinishedEasy() > easyLosses) {
                    this.resultIcon.setImageResource(DrawableIds2.ricon);
                } else if (goalData.getHardFinished() > hardLosses) {
                    this.resultIcon.setImageResource(DrawableIds2.rmsg);
                } else if (goalData.getRandomFinished() > randomLosses) {
                    this.resultIcon.setImageResource(DrawableIds2.racon);
                }
            } else if (goalData.getVegasStarted() > 10 && goalData.getDollars() > 999) {
                this.resultIcon.setImageResource(DrawableIds2.rmdollar);
                showVegasIcon = true;
            }
            // Counts 3 to 8 each have their own icon; any other count, including 0 to 2, uses the
            // default tier icon.
            switch (this.session.getSettings().countUnlockedThemes()) {
                case 3:
                    this.tierIcon.setImageResource(DrawableIds2.bronze);
                    break;
                case 4:
                    this.tierIcon.setImageResource(DrawableIds2.tierIconFour);
                    break;
                case 5:
                    this.tierIcon.setImageResource(DrawableIds2.gold1);
                    break;
                case 6:
                    this.tierIcon.setImageResource(DrawableIds2.gold2);
                    break;
                case 7:
                    this.tierIcon.setImageResource(DrawableIds2.gold3);
                    break;
                case 8:
                    this.tierIcon.setImageResource(DrawableIds2.white);
                    break;
                default:
                    this.tierIcon.setImageResource(DrawableIds2.tierIconDefault);
                    break;
            }
            this.levelText.setText(romanLevel());
            // Vegas figures: the score shows Vegas games not won and the bonus shows wins, so 15
            // started and 6 won gives 9 and 6.
            if (showVegasIcon) {
                this.scoreText.setText("" + (goalData.getVegasStarted() - goalData.getVegasWins()));
                this.bonusText.setText("" + goalData.getVegasWins());
                return;
            }
            // Otherwise the score is all started games minus finishes in the three modes, and the
            // bonus is those finishes; 30 started with 12 finished gives 18 and 12.
            int finishedTotal = goalData.getFinishedEasy() + goalData.getHardFinished() + goalData.getRandomFinished();
            this.scoreText.setText("" + (goalData.getTotalStarted() - finishedTotal));
            this.bonusText.setText("" + finishedTotal);
        }
    }
}
