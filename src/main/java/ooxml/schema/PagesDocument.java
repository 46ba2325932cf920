/*
 * Creates a DocumentFactory over TypeSystemHolder's shared type system by internal name. The
 * pagesType constant is taken from that factory once.
 */
package ooxml.schema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface PagesDocument extends XmlObject
{

  public static final DocumentFactory<PagesDocument> pagesFactory = new DocumentFactory<PagesDocument>(
      TypeSystemHolder.typeSystem, "pages52f4doctype");
  public static final SchemaType pagesType = pagesFactory
      .getType();

}
