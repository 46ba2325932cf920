package com.google.zxing.aztec.encoder;

import com.google.zxing.common.BitArray;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One token of an Aztec encoding (a run of mode codes or a binary shift), linked to the token
 * before it (previous, null for the first). One wrapper is kept per token, so chains are shared.
 */
public final class EncodingToken {
    private static final Map<Object, WeakReference<EncodingToken>> WRAPPERS = new WeakHashMap<>();

    public final Object token;
    public final EncodingToken previous;

    private EncodingToken(Object token, EncodingToken previous) {
        this.token = token;
        this.previous = previous;
    }

    static synchronized EncodingToken of(Object token) {
        if (token == null) {
            return null;
        }
        WeakReference<EncodingToken> ref = WRAPPERS.get(token);
        EncodingToken wrapper = ref == null ? null : ref.get();
        if (wrapper == null) {
            wrapper = new EncodingToken(token, of(StateAccess.previous(token)));
            WRAPPERS.put(token, new WeakReference<>(wrapper));
        }
        return wrapper;
    }

    /** Appends this token's bits for the given text. */
    public void appendTo(BitArray bits, byte[] text) {
        StateAccess.appendTo(token, bits, text);
    }
}
