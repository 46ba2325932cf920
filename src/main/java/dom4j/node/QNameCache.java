/*
 * Interns Namespace objects by URI and name in a two-level concurrent map, so repeated calls with
 * the same pair return one instance while anything else still refers to it. The inner maps hold
 * WeakReferences, so a Namespace that has been collected is created again on the next call.
 */
package dom4j.node;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Namespace;

public final class QNameCache {
    public static final ConcurrentHashMap cacheByUri = new ConcurrentHashMap();
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    /**
     * A null uri or name throws NullPointerException, because ConcurrentHashMap rejects null keys;
     * name is passed to Namespace as its prefix.
     */
    public static Namespace intern(String name, String uri) {
        ConcurrentHashMap map = cacheByUri;
        Map uriNameCache = (Map)map.get(uri);
        // The first read takes no lock, and the check is repeated under the lock so two threads
        // cannot install different inner maps for one URI.
        if (uriNameCache == null) {
            // Atomically gets/sets cache within uri
            synchronized (map) {
                uriNameCache = (Map)map.get(uri);
                if (uriNameCache == null) {
                    uriNameCache = new ConcurrentHashMap();
                    map.put(uri, uriNameCache);
                }
            }
        }

        WeakReference weakReference = (WeakReference)uriNameCache.get(name);
        Namespace qname = null;
        if (weakReference != null) {
            // A cleared reference gives null and is handled as a miss.
            qname = (Namespace)weakReference.get();
        }
        if (qname == null) {
            // Atomically gets/sets cache within uri & name
            synchronized (uriNameCache) {
                weakReference = (WeakReference)uriNameCache.get(name);
                if (weakReference != null) {
                    qname = (Namespace)weakReference.get();
                }
                if (qname == null) {
                    qname = new Namespace(name, uri);
                    weakReference = new WeakReference(qname);
                    // The put also replaces any cleared reference left under the name.
                    uriNameCache.put(name, weakReference);
                }
            }
        }
        return qname;
    }
}
