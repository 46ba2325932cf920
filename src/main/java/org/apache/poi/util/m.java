package org.apache.poi.util;

import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Adapts a SchemaFactory to both security callbacks. Names and values pass straight through, so an
 * unrecognised or unsupported name surfaces as the SAX exception.
 */
// XMLHelper's SecurityFeature and SecurityProperty callbacks are private to POI.
public final class m {
    public final SchemaFactory a;

    public void accept(String str, Object obj) throws SAXNotRecognizedException, SAXNotSupportedException {
        this.a.setProperty(str, obj);
    }

    public void accept(String str, boolean z) throws SAXNotRecognizedException, SAXNotSupportedException {
        this.a.setFeature(str, z);
    }

    public m(SchemaFactory schemaFactory) {
        this.a = schemaFactory;
    }
}
