/*
 * A named list of key/default-value Pair entries that storage reads and writes.
 */
package app.storage;

import java.util.List;

public interface PreferenceGroup {
    List getEntries();
    void setEntries(List entries);
    String getName();
}
