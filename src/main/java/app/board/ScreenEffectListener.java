/*
 * Registers for settings and navigation callbacks but acts only on settings changes whose key has
 * bit 16 set. For those it asks the bubble controller to show its challenge retry, posted through
 * the flash image's view.
 */
package app.board;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.BubbleController;
import app.init.ViewIds;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.session.AppSettings;

public class ScreenEffectListener implements AppSettings.SettingsListener, NavigationListener {
    private ImageView flashImage;
    private BubbleController bubbleController;
    private Navigator screenManager;

    public ScreenEffectListener(ViewGroup rootView, BubbleController bubbleController, Navigator screenManager) {
        this.screenManager = screenManager;
        this.flashImage = (ImageView) rootView.findViewById(ViewIds.flashImage);
        this.bubbleController = bubbleController;
    }

    @Override
    public void onUnlockChanged(AppSettings settings, int totalCoins, int activeSkin) {
    }

    @Override
    public void onAfterNavigation(String path, Object[] relatedScreen) {
    }

    @Override
    public void onBeforeNavigation(String path, Object[] relatedScreen) {
    }

    @Override
    public void onSettingChanged(AppSettings settings, int key, int value) {
        // This is a bit test, so any key that includes 16, such as 48, triggers it; other bits and
        // the value are ignored.
        if ((key & 16) > 0) {
            // The flash image is used only to post the call onto the UI thread.
            this.flashImage.post(new Runnable() {
                @Override
                public void run() {
                    ScreenEffectListener.this.bubbleController.showChallengeRetry();
                }
            });
        }
    }
}
