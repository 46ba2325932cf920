package org.apache.poi.util;

import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Adapts a SchemaFactory to both security callbacks. Names and values pass straight through, so an
 * unrecognised or unsupported name surfaces as the SAX exception.
 */
public final class m implements XMLHelper.SecurityFeature, XMLHelper.SecurityProperty {
    public final SchemaFactory a;

    @Override
    public void accept(String str, Object obj) throws SAXNotRecognizedException, SAXNotSupportedException {
        this.a.setProperty(str, obj);
    }

    @Override
    public void accept(String str, boolean z) throws SAXNotRecognizedException, SAXNotSupportedException {
        this.a.setFeature(str, z);
    }

    public m(SchemaFactory schemaFactory) {
        this.a = schemaFactory;
    }
}
