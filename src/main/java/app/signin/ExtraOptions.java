package app.signin;

/** Further sign-in options; ClientOptions takes none. */
public class ExtraOptions {
}
