package xmlparse;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import header.TabPr;

import node.ContentNode;

import node.NodeList;

import sax.ElementHandler;

import sax.ElementType;

public final class TabPropertiesHandler extends ElementHandler {
   public NodeList parent;

   public final ElementType getElementType() {
      return ElementType.TabProperties;
   }

   /**
    * Appends a new TabPr to parent and points the shared TabPrHandler at it before dispatch, so
    * attributes land on that entry.
    */
   public final void startChildElement(String name, Attributes attributes) {
      if (name.equals("hh:tabPr")) {
         TabPr tabPr = (TabPr)this.parent.addNew();
         ((TabPrHandler)registry.getHandler(ElementType.TabPr)).tabPr = tabPr;
         registry.startElement((String)null, (String)null, name, attributes);
      }

   }

   public final ContentNode getObject() {
      return this.parent;
   }

   /**
    * Creates a detached TabPr for the caller; it is not added to parent.
    */
   public final HWPXObject createChildElement(String name, Attributes attributes) {
      if (name.equals("hh:tabPr")) {
         TabPr tabPr = new TabPr();
         ((TabPrHandler)registry.getHandler(ElementType.TabPr)).tabPr = tabPr;
         registry.startElement((String)null, (String)null, name, attributes);
         return tabPr;
      } else {
         return null;
      }
   }
}
