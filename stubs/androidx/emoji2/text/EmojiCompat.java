// Stand-in for AndroidX Emoji2's EmojiCompat: no EmojiCompat is ever configured here.
package androidx.emoji2.text;

public final class EmojiCompat {
    public static boolean isConfigured() {
        return false;
    }
}
