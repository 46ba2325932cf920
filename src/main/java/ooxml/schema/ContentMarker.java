/*
 * Declares an XmlBeans marker type that adds nothing to XmlObject.
 */
package ooxml.schema;

import org.apache.xmlbeans.XmlObject;

public interface ContentMarker extends XmlObject
{
}
