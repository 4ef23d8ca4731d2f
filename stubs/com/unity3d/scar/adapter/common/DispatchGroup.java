// Stand-in for Unity's SCAR adapter DispatchGroup: counts the
// work entered and runs the notify action once all of it has left.
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int pending;
    private Runnable onDone;

    public synchronized void enter() {
        pending++;
    }

    public synchronized void leave() {
        pending--;
        if (pending == 0 && onDone != null) {
            onDone.run();
        }
    }

    public synchronized void notify(Runnable action) {
        onDone = action;
        if (pending == 0) {
            action.run();
        }
    }
}
