/*
 * SAX entity resolver that prefixes relative system ids with a fixed base URI and passes all other
 * ids through unchanged.
 */
package app.xml;

import java.io.Serializable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class BaseUriEntityResolver implements EntityResolver, Serializable {

    public final String baseUri;

    public BaseUriEntityResolver(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public final InputSource resolveEntity(final String publicId, final String systemId) {
        String resolved;
        // Relative system ids (no scheme before a ':') are resolved against the base URI
        if (systemId != null && systemId.length() > 0 && this.baseUri != null && systemId.indexOf(58) <= 0) {
            // Plain concatenation adds no separator: base "dtds/" with "a.dtd" gives "dtds/a.dtd",
            // but base "dtds" would give "dtdsa.dtd".
            resolved = this.baseUri + systemId;
        } else {
            resolved = systemId;
        }
        // A null or empty system id is passed into the InputSource unchanged.
        return new InputSource(resolved);
    }
}
