package app.storage;

/**
 * Saves one preference group; MainSession is the saver its parts are given.
 */
public interface Broadcastable {
    void broadcastTo(PreferenceGroup group);
}
