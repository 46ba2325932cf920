// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): opens an object stream over the given
// bytes.

package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class f_2 {
    private f_2() {
    }

    public static ObjectInputStream a(InputStream stream) throws IOException {
        return new ObjectInputStream(stream);
    }
}
