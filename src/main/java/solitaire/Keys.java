/*
 * Builds a key string by joining ApiKeys.getTertiaryKey() with Rules.getKeySuffix(); the other two
 * methods return fixed strings.
 */
package solitaire;

import auth.Rules;
import keys.ApiKeys;

public abstract class Keys
{

    public static String getKey()
    {
        return ApiKeys.getTertiaryKey() + Rules.getKeySuffix();
    }

    public static String getFirstKey()
    {
        return "KEY_PART_1_PLACEHOLDER";
    }

    public static String getSecondKey()
    {
        return "KEY_PART_2_PLACEHOLDER";
    }
}
