package org.apache.poi.util;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

// XMLHelper's SecurityFeature callback is private to POI.
public final class n {
    // An XMLInputFactory, XMLOutputFactory or SAXParserFactory, chosen by a
    public final Object b;
    /**
     * Code 0 needs an XMLInputFactory, 1 an XMLOutputFactory, and any other value a
     * SAXParserFactory. A wrong pairing throws ClassCastException in accept.
     */
    public final int a;

    public n(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    private void a(String str, boolean z) {
        ((XMLInputFactory) this.b).setProperty(str, z);
    }

    private void b(String str, boolean z) {
        ((XMLOutputFactory) this.b).setProperty(str, z);
    }

    public final void accept(String str, boolean z) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        // Only the SAX branch calls setFeature directly. The other two set it as a property.
        switch (this.a) {
            case 0:
                a(str, z);
                return;
            case 1:
                b(str, z);
                return;
            default:
                ((SAXParserFactory) this.b).setFeature(str, z);
                return;
        }
    }
}
