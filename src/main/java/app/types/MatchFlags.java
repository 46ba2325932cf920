package app.types;

/**
 * The bits of {@link EventPath#matchBitmask}: each one set makes that value of the view take part
 * in the match.
 */
public enum MatchFlags {
    ID(1),
    TEXT(2),
    TAG(4),
    DESCRIPTION(8),
    HINT(16);

    public final int value;

    MatchFlags(int value) {
        this.value = value;
    }
}
