package auth;

/**
 * The token every remote-store URL carries. The real token is not part of this source, so it is a
 * placeholder, like the key parts in solitaire.Keys.
 */
public abstract class AuthTokens {
    public static String getToken() {
        return "AUTH_TOKEN_PLACEHOLDER";
    }
}
