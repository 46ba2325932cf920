package zi;

import com.google.zxing.aztec.encoder.StateAccess;
import com.google.zxing.common.BitArray;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One token of an Aztec encoding (a run of mode codes or a binary shift), linked to the token
 * before it (a, null for the first). One wrapper is kept per token, so chains are shared.
 */
public final class f_2 {
    private static final Map<Object, WeakReference<f_2>> WRAPPERS = new WeakHashMap<>();

    public final Object token;
    public final f_2 a;

    private f_2(Object token, f_2 previous) {
        this.token = token;
        this.a = previous;
    }

    static synchronized f_2 of(Object token) {
        if (token == null) {
            return null;
        }
        WeakReference<f_2> ref = WRAPPERS.get(token);
        f_2 wrapper = ref == null ? null : ref.get();
        if (wrapper == null) {
            wrapper = new f_2(token, of(StateAccess.previous(token)));
            WRAPPERS.put(token, new WeakReference<>(wrapper));
        }
        return wrapper;
    }

    /** Appends this token's bits for the given text. */
    public void a(BitArray bits, byte[] text) {
        StateAccess.appendTo(token, bits, text);
    }
}
