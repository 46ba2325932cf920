/*
 * Ties this document interface to TypeSystemHolder's shared type system through a DocumentFactory
 * keyed by internal name. The visioType constant is read from that factory once, at interface
 * initialisation.
 */
package ooxml.schema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface VisioDocument extends XmlObject
{

  public static final DocumentFactory<VisioDocument> visioFactory = new DocumentFactory<VisioDocument>(
      TypeSystemHolder.typeSystem, "visiodocumentd431doctype");
  public static final SchemaType visioType = visioFactory
      .getType();

}
