/*
 * Fills a ServiceLocator singleton with the app's services and a deck provider selector.
 * initServices creates the locator and registers storage, navigation, networking, a task runner
 * and sharing. initDeckProviders does not create a locator; it registers into the instance from
 * getInstance, so it relies on initServices having run. Some suppliers build a new object on each
 * get, while others hold one instance made with the supplier. The deck supplier reads the session
 * on every call, so its choice follows the current stage, settings and progress.
 */
package app.init;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.session.MainSession;

import app.util.SerialTaskRunner;

import app.navigation.Navigator;
import app.navigation.NavigatorImpl;

import app.storage.PreferencesStorage;
import app.storage.Storage;

import sharing.RemoteStore;
import sharing.ShareHandler;

import gameprovider.DailyProvider;
import gameprovider.DeckPrepProvider;
import gameprovider.DeckProvider;
import gameprovider.ListCallback;
import gameprovider.NetworkClient;
import gameprovider.RegularGameProvider;
import gameprovider.ResultCallback;
import gameprovider.ServiceLocator;
import gameprovider.TutorialProvider;
import gameprovider.ValueSupplier;
import gameprovider.VegasGameProvider;
import gameprovider.XEasyGameProvider;

public abstract class AppInitializer {
	public static void prepare() {

	}

	public static ServiceLocator initServices(Activity context, MainSession mainSession, FirebaseAnalytics firebaseAnalytics) {
		ServiceLocator.createInstance();
		registerServices(context, firebaseAnalytics, mainSession);
		return ServiceLocator.getInstance();
	}

	public static void initDeckProviders(MainSession mainSession, FirebaseAnalytics firebaseAnalytics) {
		registerStrategies(mainSession, firebaseAnalytics);
	}

	private static void registerServices(Context context, FirebaseAnalytics firebaseAnalytics, MainSession mainSession) {
		ServiceLocator.getInstance().register(Storage.class, new ValueSupplier() {

			// Captured once, but every get builds a new PreferencesStorage from them.
			Context appContext = context;
			FirebaseAnalytics analytics = firebaseAnalytics;

			@Override
			public Storage get() {
				Log.d("Services", "serving persistence SharedPreferenceService service");
				return new PreferencesStorage(appContext, analytics);
			}
		});
		ServiceLocator.getInstance().register(Navigator.class, new ValueSupplier() {

			// Built once, together with the supplier, so every get returns the same navigator
			// starting at MAIN_SCREEN/START.
			private Navigator navigator = new NavigatorImpl(context,
					"MAIN_SCREEN/START");

			@Override
			public Navigator get() {
				return navigator;
			}
		});
		ServiceLocator.getInstance().register(NetworkClient.class, new ValueSupplier() {

			@Override
			public NetworkClient get() {
				// A new RemoteStore on each get, so callers share no client state.
				return new RemoteStore();
			}
		});
		ServiceLocator.getInstance().register(ResultCallback.class, new ValueSupplier() {

			// One runner is shared by all callers, unlike the storage and network suppliers.
			ResultCallback resultCallback = new SerialTaskRunner();

			@Override
			public ResultCallback get() {
				return resultCallback;
			}
		});
		ServiceLocator.getInstance().register(ListCallback.class, new ValueSupplier() {
			@Override
			public ListCallback get() {
				// Each get builds a new ShareHandler bound to the activity and session passed to
				// initServices.
				return new ShareHandler(context, mainSession);
			}
		});
	}

	private static void registerStrategies(MainSession mainSession, FirebaseAnalytics firebaseAnalytics) {
		ServiceLocator.getInstance().register(DeckProvider.class, new ValueSupplier() {

			private DeckProvider regularProvider = new RegularGameProvider();
			private DeckProvider vegasProvider = new VegasGameProvider();
			private DeckProvider xEasyProvider = new XEasyGameProvider();
			private DeckProvider tutorialProvider = new TutorialProvider();
			private DeckProvider deckPrepProvider = new DeckPrepProvider();
			private DeckProvider dailyProvider = new DailyProvider();

			// Picks the deck provider from the session stage, then from the progress state.
			@Override
			public DeckProvider get() {
				// The regular provider is the fallback whenever no stage, setting or easy-deal
				// roll selects another one.
				DeckProvider returnProvider = regularProvider;

				if (mainSession.getStage() == 5) {
					returnProvider = tutorialProvider;
				}
				else if (mainSession.getStage() == 3) {
					returnProvider = dailyProvider;
				}
				else if (mainSession.getStage() == 4) {
					returnProvider = vegasProvider;
				}
				else {
					// Deck prep outranks both easy-deal paths, and game type 2 (RANDOM) skips easy
					// deals, leaving the regular provider.
					if (mainSession.getSettings().isTestOn()) {
						returnProvider = deckPrepProvider;
					}
					else if (mainSession.getProgress().isNearFloor() && mainSession.getSettings().getGameType() !=
							2) {
						// The chance of an easy deal is about the index in percent. With an index
						// of 30, a draw in [0, 100) is at most 30 about 30% of the time.
						if (mainSession.defaultsConfig.getXeasyIndexOne() >= Math.random() * 100.0) {
							returnProvider = xEasyProvider;
						}
					}
					else if (mainSession.getProgress().isLevelLow() && mainSession.getSettings().getGameType() !=
							2) {
						// The draw is the smaller of two, which skews low, so the same index gives
						// a higher chance: for 30, 1 − 0.7 × 0.7 = 0.51. A near-floor state is
						// checked first, so it gets the lower single-draw chance even when the
						// level is also low.
						if (mainSession.defaultsConfig.getXeasyIndexOne() >= Math.min(Math.random() * 100.0,
								Math.random() * 100.0)) {
							returnProvider = xEasyProvider;
						}
					}
				}
				return returnProvider;
			}
		});
	}
}
