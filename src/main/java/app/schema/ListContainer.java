/*
 * XmlObject type exposing a raw list of items, a count and a properties node.
 */
package app.schema;

import java.util.List;

import app.xmlmodel.XmlNode;

import org.apache.xmlbeans.XmlObject;

public interface ListContainer extends XmlObject {

    List getItems();

    int getCount();

    XmlNode getProperties();
}
