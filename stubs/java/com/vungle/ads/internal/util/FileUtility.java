// Stand-in for the Vungle SDK's file helper (com.vungle:vungle-ads): only the stream provider that
// the app implements.

package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class FileUtility {
    private FileUtility() {
    }

    public interface ObjectInputStreamProvider {
        ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException;
    }
}
