/*
 * Handles a tabPr element. Its attributes pass through setAttribute, and each nested hh:tabItem
 * gets a new DefaultObject. The item is given to the TabItemHandler before the start event is
 * forwarded to parser, so that handler already holds its item when the attributes arrive.
 * onStartElement also appends the item to tabPr.tabItems, while createChild only returns it.
 */
package xmlparse;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import header.TabPr;

import util.MathUtils;

import node.ContentNode;

import handler.ElementHandler;

import handler.ElementType;

import app.odf.copy.DefaultObject;

public final class TabPrHandler extends ElementHandler {
   public TabPr tabPr;

   public final ElementType getType() {
      return ElementType.TabPr;
   }

   /**
    * tabPr must be set before any attribute arrives, as TabPropertiesHandler does, because
    * getClass throws NullPointerException on null.
    */
   public final void setAttribute(String name, String value) {
      switch(name) {
      case "autoTabLeft":
         MathUtils.parseBoolean(value);
         this.tabPr.getClass();
         break;
      case "autoTabRight":
         MathUtils.parseBoolean(value);
         this.tabPr.getClass();
         break;
      case "id":
         this.tabPr.getClass();
      }

   }

   public final void onStartElement(String name, Attributes attributes) {
      if (name.equals("hh:tabItem")) {
         TabPr current = this.tabPr;
         current.getClass();
         DefaultObject item = new DefaultObject();
         current.tabItems.add(item);
         ((TabItemHandler)parser.getHandler(ElementType.TabItem)).tabItem = item;
         parser.startElement((String)null, (String)null, name, attributes);
      }

   }

   public final ContentNode getNode() {
      return this.tabPr;
   }

   /**
    * The caller receives the item to attach itself, so it is not added to tabItems here.
    */
   public final HWPXObject createChild(String name, Attributes attributes) {
      if (name.equals("hh:tabItem")) {
         DefaultObject item = new DefaultObject();
         ((TabItemHandler)parser.getHandler(ElementType.TabItem)).tabItem = item;
         parser.startElement((String)null, (String)null, name, attributes);
         return item;
      } else {
         return null;
      }
   }
}
