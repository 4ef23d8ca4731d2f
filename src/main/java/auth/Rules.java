package auth;

/**
 * Key parts held apart from the other key classes; placeholders only.
 */
public abstract class Rules {
    public static String getKeyPart() {
        return "RULES_KEY_PART_PLACEHOLDER";
    }

    public static String getKeySuffix() {
        return "RULES_KEY_SUFFIX_PLACEHOLDER";
    }
}
