/*
 * Navigates between named screens by looking up the Transition registered for the current and
 * target screen, wrapping it in a TransitionChain and running it on the main thread after an
 * optional delay. navigate builds and stores the chain, and scheduleNavigation's posted runnable
 * fires the before-listeners, starts the chain and moves currentScreen. The wrapped end callback
 * then fires the after-listeners and the caller's callback. While a chain is pending or running,
 * further navigate calls are skipped, and a screen pair with no registered transition never
 * notifies listeners.
 */
package app.navigation;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigatorImpl implements Navigator {
    private String currentScreen;
    /**
     * Maps keys built by transitionKey, such as "HOME->SETTINGS", to the Transition run for that
     * pair; registering the same pair again replaces it.
     */
    private HashMap transitions = new HashMap<String,Transition>() ;
    /**
     * Holds the chain of the latest accepted navigation; isInTransit reads it to reject
     * overlapping navigations.
     */
    private TransitionChain activeTransition;
    private Handler handler;
    private List listeners;


    public NavigatorImpl(Context context, String initScrName) {
        currentScreen = initScrName;
        handler = new Handler(context.getMainLooper());
        listeners = new ArrayList<NavigationListener>();
    }

    //region ************************** PRIVATES *********************
    private TransitionChain buildTransition(String screenFrom, String screenTo, Object[] arg, Transition.TransitionCallback finalCallback) {
        TransitionChain tr = new TransitionChain(arg, finalCallback);
        Transition tn = (Transition)transitions.get(transitionKey(screenFrom, screenTo));
        if (tn != null) tr.addStep(screenFrom, screenTo, tn);
        return tr;
    }

    /**
     * Runs once the chain's last step reports done, so after-listeners see the completed
     * navigation before the caller's own callback runs.
     */
    private Transition.TransitionCallback wrapEndCallback(String screenTo, Transition.TransitionCallback callback, Object[] arg) {
        return new Transition.TransitionCallback() {
            @Override
            public void onDone() {
                Log.w("SOL", String.format("arrived -> %s (getTransitionEndWrapper)", screenTo));
                notifyListeners(screenTo, false, arg);
                if (callback != null) callback.onDone();
            }
        };
    }

    private String transitionKey(String scrA, String scrB) {
        return String.format("%s->%s", scrA, scrB);
    }

    private void notifyListeners(String state, boolean beforeOrAfter, Object[] arg) {
        // true selects onBeforeNavigation and false onAfterNavigation; each listener gets its own
        // try block, so one throwing listener does not stop the rest.
        if (beforeOrAfter)
            for (NavigationListener listener : (List<NavigationListener>) listeners) {
                try {
                    listener.onBeforeNavigation(state, arg);
                } catch (Exception e) {
                    System.out.println("exception notifying BEFORE navigation listener : " + e.getMessage());
                }
            }
        else
            for (NavigationListener listener : (List<NavigationListener>) listeners)
                try {
                    listener.onAfterNavigation(state, arg);
                } catch (Exception e) {
                    System.out.println("exception notifying AFTER navigation listener : " + e.getMessage());
                }
    }

    private void scheduleNavigation(TransitionChain toRun, String scrToEnd, boolean runNow, Object arg[], int msDelay) {
        Log.w("SOL",String.format("%s->%s (perform navi.)",currentScreen, scrToEnd));
        // The delay counts from this call; until the runnable runs, activeTransition is already
        // set and unfinished, so isInTransit stays true during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // listeners always get the "before" notification here
                notifyListeners(scrToEnd, true, arg);
                toRun.restart();
                // If the transition completes synchronously inside restart, the after-listeners
                // and callback run before this assignment, so getCurrent() there still returns the
                // previous screen.
                currentScreen = scrToEnd;

            }
        }, msDelay);
    }
    //endregion

    //region ******************* IMPLEMENTATION *************************


    @Override
    public boolean isInTransit() {
        // An empty chain counts as finished, so a navigation without a registered transition never
        // blocks later ones.
        return activeTransition != null && !activeTransition.isFinished();
    }

    @Override
    public void navigate(String toScreen, boolean runNow, int msDelay, Object[] arg, Transition.TransitionCallback callback) {
        // A skipped navigation still calls the callback at once, so callers are not left waiting,
        // but listeners are not told.
        if (isInTransit()) {
            Log.w("SOL",String.format("skipped going  -> '%s' (in transit)", toScreen));
            if (callback != null) callback.onDone();
            return;
        } else {
            Log.w("SOL",String.format("going  -> '%s' ",toScreen));
            activeTransition = buildTransition(currentScreen, toScreen, arg, wrapEndCallback(toScreen, callback, arg));
            if (!activeTransition.isEmpty()) {
                scheduleNavigation(activeTransition, toScreen, runNow, arg, msDelay);
            } else {
                Log.w("SOL",String.format("MISSING transition for '%s' -> '%s' ",""+currentScreen, toScreen));
                if (callback != null) callback.onDone();

            }
        }
    }

    @Override
    public void addListener(NavigationListener listener, boolean resetAll) {
        // With resetAll true, every earlier listener is removed before this one is added;
        // otherwise listeners accumulate, duplicates included.
        if (resetAll) listeners.clear();
        listeners.add(listener);
    }

    @Override
    public boolean isCurrent(String scrName) {
        return currentScreen.equals(scrName);
    }

    @Override
    public void setCurrent(String scrName) {
        // Changes only the start screen used for the next lookup; no transition runs and no
        // listener is notified.
        currentScreen = scrName;
    }

    @Override
    public String getCurrent() { return currentScreen;}

    @Override
    public void navigateNow(String toScreen, boolean runNow, Transition.TransitionCallback callback) {
        if (toScreen.equals("MAIN_SCREEN/HOME")) {
            navigate(toScreen, runNow, 0, new Object[]{}, callback);
        } else navigate(toScreen, runNow, 0, new Object[]{}, callback);
    }

    @Override
    public void registerTransition(String startScr, String endScr, Transition transition) {
        Log.w("SOL", String.format("registering .. %s->%s",startScr,endScr));
        transitions.put(transitionKey(startScr, endScr), transition);
    }
    //endregion

}
