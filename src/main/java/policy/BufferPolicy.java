package policy;

import android.util.Log;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * Steps of a reactive chain, chosen by kind. Kind 8 (HandleNewFileService's follow-up): as a
 * filter it keeps a scan result that reports folders being watched; as a map it logs that result
 * and hands it on.
 */
public final class BufferPolicy implements Predicate<Object>, Function<Object, Object> {
    public final int kind;

    public BufferPolicy(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        switch (kind) {
            case 8:
            default:
                return Boolean.TRUE.equals(value);
        }
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 8:
            default:
                Log.e("xxx", "watching new files: " + value);
                return value;
        }
    }
}
