// Stand-in for Play In-App Review's ReviewManagerFactory (the name as the callers spell it).
package y1;

import android.content.Context;

public final class d_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }
}
