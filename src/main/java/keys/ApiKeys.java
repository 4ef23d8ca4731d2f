/*
 * Supplies three key strings: the primary joins a Rules part with a Keys part, the others are
 * constants.
 */
package keys;

import solitaire.Keys;

import auth.Rules;

public abstract class ApiKeys {
    public static String getPrimaryKey() {
        return Rules.getKeyPart() + Keys.getSecondKey();
    }

    public static String getSecondaryKey() {
        return "pyZYuH6";
    }

    public static String getTertiaryKey() {
        return "gY4NwHj";
    }
}
