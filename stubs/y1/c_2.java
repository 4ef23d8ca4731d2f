// Stand-in for Play In-App Review's ReviewManager (the name as the callers spell it): like the
// library's fake manager, a() (request the review flow) and b() (launch it) complete at once and
// show nothing.
package y1;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class c_2 {
    public Task<b_2> a() {
        return new Task<>(new b_2(), null);
    }

    public Task<Void> b(Activity activity, b_2 reviewInfo) {
        return new Task<>(null, null);
    }
}
