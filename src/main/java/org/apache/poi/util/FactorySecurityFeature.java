package org.apache.poi.util;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

// XMLHelper's SecurityFeature callback is private to POI.
public final class FactorySecurityFeature {
    // An XMLInputFactory, XMLOutputFactory or SAXParserFactory, chosen by kind
    public final Object factory;
    /**
     * Code 0 needs an XMLInputFactory, 1 an XMLOutputFactory, and any other value a
     * SAXParserFactory. A wrong pairing throws ClassCastException in accept.
     */
    public final int kind;

    public FactorySecurityFeature(Object obj, int i) {
        this.kind = i;
        this.factory = obj;
    }

    private void setInputProperty(String str, boolean z) {
        ((XMLInputFactory) this.factory).setProperty(str, z);
    }

    private void setOutputProperty(String str, boolean z) {
        ((XMLOutputFactory) this.factory).setProperty(str, z);
    }

    public final void accept(String str, boolean z) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        // Only the SAX branch calls setFeature directly. The other two set it as a property.
        switch (this.kind) {
            case 0:
                setInputProperty(str, z);
                return;
            case 1:
                setOutputProperty(str, z);
                return;
            default:
                ((SAXParserFactory) this.factory).setFeature(str, z);
                return;
        }
    }
}
