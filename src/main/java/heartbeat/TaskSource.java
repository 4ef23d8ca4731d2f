/*
 * Supplies a Play services Task on demand through its single method.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface TaskSource {
   Task getTask();
}
