/*
 * Receives a loaded raw List together with an int type code.
 */
package gameprovider;

import java.util.List;

public interface ListCallback {
    void onListLoaded(int type, List list);
}
