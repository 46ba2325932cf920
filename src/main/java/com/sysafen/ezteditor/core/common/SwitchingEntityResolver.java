package com.sysafen.ezteditor.core.common;

import com.sysafen.ezteditor.feature.smartactions.StructuredTableParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.StringReader;

/**
 * Entity resolver that delegates to one of several resolvers, chosen by
 * {@link #resolverKind}.
 */
public final class SwitchingEntityResolver implements EntityResolver {

    /**
     * Fixed at construction, so one instance always takes the same branch.
     */
    public final int resolverKind;

    public SwitchingEntityResolver(int resolverKind) {
        this.resolverKind = resolverKind;
    }

    @Override
    public final InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // Kinds 0 to 2 select a specific resolver. Every other value, negatives included, falls to
        // the default branch.
        switch (resolverKind) {
            case 0:
                // As OdfPasswordDecryptor's own resolver: external entities are refused.
                throw new SAXException("External entity resolution is disabled");
            case 1:
                return StructuredTableParser.emptyInputSource(publicId, systemId);
            case 2:
            default:
                // The XML libraries' entity guard: every external entity reads as empty.
                return new InputSource(new StringReader(""));
        }
    }
}
