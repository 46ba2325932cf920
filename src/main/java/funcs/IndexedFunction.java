package funcs;

import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.function.Function;

/** A function picked by kind; kind 20 narrows a list's item animator to one whose change animations can be turned off (else none). */
public final class IndexedFunction implements Function<Object, Object> {

    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 20:
                return value instanceof SimpleItemAnimator ? value : null;
            default:
                throw new IllegalStateException("IndexedFunction kind " + kind);
        }
    }
}
