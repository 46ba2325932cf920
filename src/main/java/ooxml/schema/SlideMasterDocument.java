/*
 * Builds a DocumentFactory against TypeSystemHolder's shared type system, keyed by internal type
 * name. The slideMasterType constant is read from that factory when the interface initialises.
 */
package ooxml.schema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface SlideMasterDocument extends XmlObject
{

  public static final DocumentFactory<SlideMasterDocument> slideMasterFactory =
      new DocumentFactory<SlideMasterDocument>(
          TypeSystemHolder.typeSystem, "masters0341doctype");
  public static final SchemaType slideMasterType = slideMasterFactory
      .getType();

}
