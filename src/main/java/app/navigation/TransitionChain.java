/*
 * Runs a list of screen-to-screen transition steps one after another and then fires a final
 * callback. The chain passes itself as each step's completion callback, so each onDone advances
 * the index and starts the next step. Once the index passes the last step, the final callback
 * runs. restart begins the run, and isFinished reports whether the last step has reported done.
 */
package app.navigation;

import android.util.Log;

import java.util.ArrayList;

import pairs.Pair;

public class TransitionChain implements Transition.TransitionCallback {
    private int index = 0;
    private ArrayList steps = new ArrayList();
    private Object[] args;
    private Transition.TransitionCallback callback;
    private void runStep(int step) {
        String[] screens = (String[])((Pair)steps.get(step)).first;
        if (step < steps.size()) {
            Transition transition = (Transition)((Pair)steps.get(step)).second;
            transition.performThen(screens[0], screens[1], args, this);
        }
        else ((Transition)((Pair)steps.get(step)).second).perform(screens[0], screens[1], args);
    }
    public TransitionChain(Object[] arg, Transition.TransitionCallback finalCallback)  {
        args = arg;
        index = 0;
        callback = finalCallback;
    }
    @Override
    public void onDone() {
        index++;
        if (index < steps.size()) {
            runStep(index);
        } else if (callback != null) callback.onDone();
    }
    public void addStep(String scrA, String scrB, Transition transition) {
        // A null transition is logged and dropped, so the chain may stay empty.
        if (transition != null) this.steps.add(new Pair(new String[]{scrA,scrB}, transition));
        else Log.w("SOL", String.format("%s : missing transition %s->%s", this.getClass().toString(), ""+scrA, scrB));
    }

    public boolean isFinished() {
        return index >= steps.size();
    }

    public boolean isEmpty() {
        return steps.size() == 0;
    }

    /**
     * Requires at least one step, since runStep reads steps.get(0) first; NavigatorImpl checks
     * isEmpty before scheduling.
     */
    public void restart() {
        index = 0;
        runStep(0);
    }
}
