package database;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ML cleaner: the queue that tracked objects' references reach once the objects are
 * unreachable, and the set of references still registered (see CleanupReference).
 */
public final class ReferenceHolder {
    public final ReferenceQueue queue = new ReferenceQueue();
    public final Set set = Collections.synchronizedSet(new HashSet());
}
