package app.crypto.stream;

import java.util.ArrayList;

/**
 * Para shape id remapping while a document's records are read into another document: the read
 * document's shapes (base.count of them) are appended to the host's list (entries), so each id read
 * shifts by entries.size() - base.count. An EncryptedStream holds none while it reads a document
 * on its own.
 */
public final class ShapeMerge {
    public static final class Base {
        public int count;
    }

    public final Base base = new Base();
    public final ArrayList entries = new ArrayList();
}
