/*
 * Persists groups of key/value settings in the private SharedPreferences file "settings",
 * reporting caught failures as Firebase Analytics events instead of throwing them. saveAll writes
 * the entries of all groups into one editor and applies it once. loadAll reads each entry back,
 * using the entry's current value as both type selector and default, then replaces the group's
 * entries with the results. encodeInts and parseInts pack an int array into one string entry and
 * unpack it again.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pairs.Pair;

/* Manages local storage of user settings.
multi-entry storage treats the data as a list of entries
i.e. key/value pairs of primitive type (int boolean long string) in a flat structure
to store more naturally arrays use one entry, & a serializer, to encode array data as one long string.
 */
public class PreferencesStorage implements Storage{

    private Context context;
    private FirebaseAnalytics analytics;
    //region ********************* PRIVATES *******************************************
        private SharedPreferences openPreferences(Context context) {
            // If opening fails, this yields null, and callers then skip all work without logging.
            SharedPreferences preferences = null;
            try {
                preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            } catch (Exception ert) {
                preferences = null;
            }
            return preferences;
        }

    private Pair readEntry(SharedPreferences preferences, Pair entry) {
        Pair result;
        // Stays the empty string when a read throws, so a failed read yields a pair of the key and
        // the empty string.
        Object val = "";
        String key;
        if (entry != null) {
            key = ""+(String)entry.first;
            try {
                // The default's runtime type picks the getter: ("volume", 5) calls
                // getInt("volume", 5) and returns the stored int or 5; any other type is read as a
                // string with the default's toString().
                if (entry.second instanceof Integer)  val = preferences.getInt((String)entry.first, (Integer)entry.second);
                else if(entry.second instanceof Long)  val = preferences.getLong((String)entry.first, (Long)entry.second);
                else if(entry.second instanceof Boolean) val = preferences.getBoolean((String)entry.first, (Boolean)entry.second);
                else val = preferences.getString((String)entry.first, entry.second.toString());
            } catch (Exception errr) {
                logError(analytics, "loadData", key , errr.getClass().getName());
                Log.e("SOL","SP: failed saving '"+ entry.first +"' with '"+ errr.getMessage()+"'");
            }
        } else {
            // A null entry becomes a pair of two empty strings, so the restored list keeps its
            // positions.
            logError(analytics, "loadData", "?" , "null-element");
            key = ""; val = "";
        }
        result = new Pair(key, val);
        return result;
    }

    private void restoreItem(SharedPreferences preferences, PreferenceGroup group) {
        Log.d("SOL","SP: restoring '"+ group.getName() +"'");
        try {
            List entries = group.getEntries();
            List restored = new ArrayList();
            Pair entry, restoredpair;
            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                entry = (Pair) iterator.next();
                restoredpair = readEntry(preferences, entry);
                restored.add(restoredpair);
            }
            // Restored pairs replace the group's entries in the same order; if anything throws
            // first, the group keeps its original entries.
            group.setEntries(restored);
        } catch (Exception errr) {
            logError(analytics, "REST", group.getName(), errr.getClass().getName());
        }
    }

    private void writeEntry(SharedPreferences.Editor editor, Pair entry) {
        String key = "?";
        if (entry != null) {
            try {
                key = ""+(String)entry.first;
               // The type written here must match the default readEntry later sees; a key written
               // as Long but read with an Integer default makes getInt throw, which readEntry
               // logs.
               if (entry.second instanceof Integer)  editor.putInt((String)entry.first, (Integer)entry.second);
                else if(entry.second instanceof Long) editor.putLong((String)entry.first, (Long)entry.second);
                else if(entry.second instanceof Boolean)  editor.putBoolean((String)entry.first, (Boolean)entry.second);
                else editor.putString((String)entry.first, entry.second.toString()); //don't cast to string - possible class cast exception
            } catch (Exception errr) {
                logError(analytics, "saveData", key , errr.getClass().getName());
                Log.e("SOL","SP: failed saving '"+(String)entry.first+"' with '"+errr.getMessage()+"'");
            }
        } else {
            logError(analytics, "saveData", "?" , "null-element");
        }
    }
    //endregion

    public PreferencesStorage(Context context, FirebaseAnalytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }

    /**
     * Does nothing without an analytics instance; the event carries type, caller and error
     * separately plus a combined LOG string, e.g. "SAVE-general-java.lang.NullPointerException".
     * If building or logging fails, a bare ERROR_PSR event is sent instead.
     */
    public static void logError(FirebaseAnalytics analytics, String type, String caller, String err) {
        if (analytics != null)
            try {
                Bundle data = new Bundle();
                data.putString("TYP", type);
                if (caller != null) data.putString("CLI", caller);
                if (err != null) data.putString("EXC", err);
                data.putString("LOG", type + "-" + caller + "-" + err);
                analytics.logEvent("ERROR_PS", data);
            } catch (Exception ert) {
                analytics.logEvent("ERROR_PSR", null);
            }
    }

    public static void parseInts(int[] ids, String[] parts) {
        // parts[0] is skipped to match the leading "0" written by encodeInts: parts {"0","3","7"}
        // fill ids[0]=3 and ids[1]=7. The loop stops at the shorter array, and an unparseable part
        // leaves that slot unchanged.
        for (int i = 0, j = 1; i < ids.length && j < parts.length; i++, j++) {
            try {
                ids[i] = Integer.parseInt(parts[j]);
            } catch (Exception e) {
            }
        }
    }
    public static String encodeInts(int[] ids) {
        StringBuilder val = new StringBuilder(100);
        // The leading "0" precedes all values, so {3,7} encodes as "0|3|7" and an empty array as
        // "0".
        val.append('0');
        for (int j = 0; j < ids.length; j++) {
            val.append("|" + String.valueOf(ids[j]));
        }
        return val.toString();
    }

    @Override
    public void saveAll(List<PreferenceGroup> groups) {
        try {
            SharedPreferences preferences = openPreferences(this.context);
            if (preferences != null) {
                // One editor collects all groups, and apply() commits them together,
                // asynchronously, after the loop.
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    for (PreferenceGroup group : groups) {
                        try {
                            Log.d("SOL", "SP: saving '" + group.getName() + "'");
                            Pair entry;
                            List<Pair> entries = group.getEntries();
                            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                                entry = (Pair) iterator.next();
                                writeEntry(editor, entry);
                            }
                        } catch (Exception ert) {
                            // A failing group is logged and skipped; entries it put into the
                            // editor before failing are still applied.
                            logError(analytics, "SAVE", group.getName(), ert.getClass().getName());
                        }
                    }
                    editor.apply();
                }
            }
        } catch (Exception errr) {
            logError(analytics, "SAVE", "general", errr.getClass().getName());
        }
    }

    @Override
    public void saveOne(PreferenceGroup group) {
        List l = new ArrayList();
        l.add(group);
        saveAll(l);
    }

    @Override
    public void loadAll(List<PreferenceGroup> groups) {
        // If preferences cannot be opened, groups keep their current entries unchanged.
        SharedPreferences preferences = openPreferences(context);
        if (preferences != null) {
            for (PreferenceGroup group : groups) {
                restoreItem(preferences,group);
            }
        }
    }


}
