package app.routing;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.R;

import app.ads.GameController;
import app.navigation.NavigationListener;
import app.session.AppSettings;
import app.session.InteractionState;
import gameprovider.GameEngine;
import gameprovider.ResultCallback;
import solitaire.GameState;
import solitaire.Move;
import solitaire.SolitaireGame;

/**
 * The game's sound player. Clips play at the settings' sound volume (0-100, flag 2048); volume 0
 * plays nothing. A committed card move, a bubble coming up and a notifier change each play their
 * clip; the public fields hold the clips that show and open play for the screens.
 */
public class ScreenRouter implements GameEngine.StatusListener, AppSettings.SettingsListener, InteractionState.Listener,
        NavigationListener, SolitaireGame.GameListener, GameController.MoveListener {

    final SoundPool soundPool;
    public final int homeScreen, menuScreen, shopScreen, target;
    private final int cardClip, bubbleClip, clickClip;
    private int volume;

    public ScreenRouter(Activity activity, ViewGroup mainPane, AppSettings settings, ResultCallback callback) {
        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        homeScreen = soundPool.load(activity, R.raw.home, 1);
        menuScreen = soundPool.load(activity, R.raw.menu, 1);
        shopScreen = soundPool.load(activity, R.raw.shop, 1);
        target = soundPool.load(activity, R.raw.target, 1);
        cardClip = soundPool.load(activity, R.raw.card_move, 1);
        bubbleClip = soundPool.load(activity, R.raw.bubble, 1);
        clickClip = soundPool.load(activity, R.raw.click, 1);
        volume = settings.getSoundVolume();
    }

    public void show(int clip) {
        if (volume > 0) {
            soundPool.play(clip, volume / 100f, volume / 100f, 1, 0, 1f);
        }
    }

    public void open(int clip) {
        show(clip);
    }

    @Override
    public void onSettingChanged(AppSettings appSettings, int flag, int setting) {
        if (flag == 2048) volume = setting;
    }

    @Override
    public void onUnlockChanged(AppSettings appSettings, int flag, int setting) {
    }

    @Override
    public void onChange(int index) {
        show(clickClip);
    }

    @Override
    public void onStatus(int step, boolean visible) {
        if (visible) show(bubbleClip);
    }

    // Committed moves are the player's; the board's own onMove also fires while a game is replayed.
    @Override
    public void onMoveCommitted(Move m) {
        show(cardClip);
    }

    @Override
    public void onMovePending(Move m) {
    }

    @Override
    public void onMove(GameState state, Move move) {
    }

    @Override
    public void onUpdate(GameState state, int action) {
    }

    @Override
    public void onBeforeNavigation(String toScreen, Object[] stateArgs) {
    }

    @Override
    public void onAfterNavigation(String currentScreen, Object[] stateArgs) {
    }
}
