/*
 * Declares three constants and carries no data or behaviour of its own.
 */
package app.alverel;

public enum LazyThreadMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;
}
