package org.apache.poi.util;

import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Adapts a SchemaFactory to both security callbacks. Names and values pass straight through, so an
 * unrecognised or unsupported name surfaces as the SAX exception.
 */
// XMLHelper's SecurityFeature and SecurityProperty callbacks are private to POI.
public final class SchemaFactorySecurity {
    public final SchemaFactory factory;

    public void accept(String str, Object obj) throws SAXNotRecognizedException, SAXNotSupportedException {
        this.factory.setProperty(str, obj);
    }

    public void accept(String str, boolean z) throws SAXNotRecognizedException, SAXNotSupportedException {
        this.factory.setFeature(str, z);
    }

    public SchemaFactorySecurity(SchemaFactory schemaFactory) {
        this.factory = schemaFactory;
    }
}
