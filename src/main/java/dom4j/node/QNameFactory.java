/*
 * Creates QName objects and caches them per namespace, giving each new one the factory's
 * DocumentFactory. Names without a namespace share one cache. Every other namespace gets its own
 * synchronized map, held in a weak-keyed table so that a namespace's cache can be dropped once the
 * namespace is no longer reachable.
 */
package dom4j.node;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.dom4j.DocumentFactory;

import org.dom4j.QName;
import org.dom4j.Namespace;

public final class QNameFactory {
    public final Map noNamespaceCache;
    public final Map namespaceCaches;
    public final DocumentFactory documentFactory;

    public QNameFactory(DocumentFactory documentFactory) {
        this.noNamespaceCache = Collections.synchronizedMap(new WeakHashMap());
        this.namespaceCaches = Collections.synchronizedMap(new WeakHashMap());
        this.documentFactory = documentFactory;
    }

    public final QName createQName(String name, Namespace namespace) {
        QName qName = null;
        Map qnames;
        // This is an identity check, so only the NO_NAMESPACE constant itself uses the shared
        // cache; an equal but separate instance gets its own map.
        if (namespace == Namespace.NO_NAMESPACE) {
            qnames = this.noNamespaceCache;
        } else {
            if (namespace != null) {
                qnames = (Map)this.namespaceCaches.get(namespace);
            } else {
                qnames = null;
            }
            if (qnames == null) {
                qnames = Collections.synchronizedMap(new HashMap());
                this.namespaceCaches.put(namespace, qnames);
            }
        }
        if (name != null) {
            qName = (QName)qnames.get(name);
        } else {
            name = "";
        }
        if (qName == null) {
            qName = new QName(name, namespace);
            qName.setDocumentFactory(this.documentFactory);
            qnames.put(name, qName);
        }
        return qName;
    }
}
