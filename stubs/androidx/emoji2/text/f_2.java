// Stand-in for AndroidX Emoji2's EmojiCompat (the name as the callers spell it): i() is
// isConfigured(). No EmojiCompat is ever configured here.
package androidx.emoji2.text;

public final class f_2 {
    public static boolean i() {
        return false;
    }
}
