package auth;

/**
 * Token appended to the remote store's URLs; a placeholder.
 */
public abstract class AuthTokens {
    public static String getToken() {
        return "TOKEN_PLACEHOLDER";
    }
}
