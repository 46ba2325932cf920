/*
 * An empty XmlObject subtype that declares no methods of its own.
 */
package xmlschema;

import org.apache.xmlbeans.XmlObject;

public interface PropertiesTypeB extends XmlObject {
}
