/*
 * Saves and restores lists of preference groups in persistent settings storage.
 */
package app.storage;

import java.util.List;

public interface Storage {
    void saveAll(List<PreferenceGroup> groups);
    void saveOne(PreferenceGroup group);
    void loadAll(List<PreferenceGroup> groups);
}
