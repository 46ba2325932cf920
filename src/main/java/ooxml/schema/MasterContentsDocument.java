/*
 * Binds this document interface to the shared XmlBeans type system held by TypeSystemHolder,
 * looking its type up by internal name. The factory is built first, and the static SchemaType is
 * then read from it once, when the interface initialises.
 */
package ooxml.schema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface MasterContentsDocument extends XmlObject
{

  public static final DocumentFactory<MasterContentsDocument> masterContentsFactory =
      new DocumentFactory<MasterContentsDocument>(
          TypeSystemHolder.typeSystem, "mastercontentscb9edoctype");
  public static final SchemaType masterContentsType = masterContentsFactory
      .getType();

}
