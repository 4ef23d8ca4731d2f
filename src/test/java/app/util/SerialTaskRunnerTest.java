/*
 * Queues three tasks on a SerialTaskRunner through the ResultCallback interface. It checks that
 * each callback runs on the main looper's thread, and that the results arrive in the order the
 * tasks were queued.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameprovider.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialTaskRunnerTest {
    @Test
    public void runsTasksInQueueOrderAndCallsBackOnTheMainThread() throws InterruptedException {
        List<Object> results = new ArrayList<>();
        ResultCallback runner = new SerialTaskRunner();
        for (String name : new String[] { "a", "b", "c" }) {
            // Each task returns the name captured in its own loop pass.
            runner.handleResult(() -> name, result -> {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                results.add(result);
            });
        }
        // Sleeping lets the worker thread run, and idling the main looper delivers the callbacks
        // it posted. The loop stops after three results or 500 rounds of about 10 ms.
        for (int i = 0; i < 500 && results.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("a", "b", "c"), results);
    }
}
