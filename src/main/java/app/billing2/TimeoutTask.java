/*
 * Acts as a watchdog for an asynchronous billing task. When run, it cancels the future if it is
 * still pending, logs a warning and then runs the optional timeout action. A finished or cancelled
 * future makes it do nothing.
 */
package app.billing2;

import com.google.android.gms.internal.play_billing.BillingHelper;

import java.util.concurrent.Future;

/**
 * Cancels a still running future and then runs the timeout action.
 */
public final class TimeoutTask implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;

    public TimeoutTask(Future future, Runnable timeoutAction) {
        this.future = future;
        this.timeoutAction = timeoutAction;
    }

    @Override
    public final void run() {
        if (future.isDone() || future.isCancelled()) {
            return;
        }

        // Passing true interrupts a running task, and the timeout action runs only after this
        // cancel.
        future.cancel(true);
        BillingHelper.logWarn("BillingClient", "Async task is taking too long, cancel it!");
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }
}
