/*
 * Adds two void, no-argument operations to an XmlObject type.
 */
package app.schema;

import org.apache.xmlbeans.XmlObject;

public interface ItemState extends XmlObject {

    void clearContent();

    void refreshLayout();
}
