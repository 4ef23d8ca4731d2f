package solitaire;

/**
 * A bonus a finished game earns: kind 0 daily and 1 weekly stars, 2 to 4 an unlocked theme, decor
 * or back; payload is the stars or the unlocked id, count how many bonus cards are shown.
 */
public class Hint {
    private final int kind;
    private final Object payload;
    private final int count;

    public Hint(int kind, Object payload, int count) {
        this.kind = kind;
        this.payload = payload;
        this.count = count;
    }

    public int getKind() {
        return kind;
    }

    public Object getPayload() {
        return payload;
    }

    public int getCount() {
        return count;
    }
}
