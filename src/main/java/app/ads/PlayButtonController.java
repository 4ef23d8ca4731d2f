package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.init.ViewIds;
import app.navigation.Navigator;
import app.session.MainSession;

/**
 * Sets kings mode 0 in the settings from the play button, but only while the navigator shows
 * MAIN_SCREEN/PLAY and an ad may be shown.
 */
public class PlayButtonController {
    private long sessionId;
    private Navigator navigator;
    private ImageView playButton;
    private MainSession preferences;

    public PlayButtonController(ViewGroup root, MainSession prefs, Navigator navigator) {
        playButton = (ImageView) root.findViewById(ViewIds.playButton);
        this.navigator = navigator;
        preferences = prefs;
        sessionId = 0L;
        playButton.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on any other screen, or when ads are not allowed, are ignored.
                if (navigator.isCurrent("MAIN_SCREEN/PLAY")
                        && preferences.canShowAd()) {
                    preferences.getSettings().setKingsMode(0);
                }
            }
        };
    }
}
