package app.pdf.editor;

import java.util.function.IntPredicate;

/**
 * Kinds 0 and 1 accept letters or digits and kind 2 only letters. Any other kind skips nothing, as
 * AbstractCharacterFilterReader's SKIP_NONE.
 */
public final class CharPredicate implements IntPredicate {
    public final int kind;

    public CharPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(int value) {
        switch (kind) {
            case 0: return Character.isLetterOrDigit(value);
            case 1: return Character.isLetterOrDigit(value);
            case 2: return Character.isLetter(value);
            default: return false;
        }
    }
}
