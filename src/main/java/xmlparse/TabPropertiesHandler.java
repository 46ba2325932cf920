/*
 * Handles the tab properties container. Each nested hh:tabPr is handed to the TabPrHandler before
 * its start event is forwarded to parser, so attribute handling finds it already set.
 * onStartElement takes the TabPr from parent.create(), while createChild builds a new TabPr and
 * returns it.
 */
package xmlparse;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

import header.TabPr;

import node.ContentNode;

import nodes.NodeDescriptor;

import handler.ElementHandler;

import handler.ElementType;

public final class TabPropertiesHandler extends ElementHandler {
   public NodeDescriptor parent;

   public final ElementType getType() {
      return ElementType.TabProperties;
   }

   public final void onStartElement(String name, Attributes attributes) {
      if (name.equals("hh:tabPr")) {
         // The cast requires parent.create() to return a TabPr, and any other type throws
         // ClassCastException.
         TabPr tabPr = (TabPr)this.parent.create();
         ((TabPrHandler)parser.getHandler(ElementType.TabPr)).tabPr = tabPr;
         parser.startElement((String)null, (String)null, name, attributes);
      }

   }

   public final ContentNode getNode() {
      // The node exposed is the descriptor itself, not any TabPr created from it.
      return this.parent;
   }

   public final HWPXObject createChild(String name, Attributes attributes) {
      if (name.equals("hh:tabPr")) {
         TabPr tabPr = new TabPr();
         ((TabPrHandler)parser.getHandler(ElementType.TabPr)).tabPr = tabPr;
         parser.startElement((String)null, (String)null, name, attributes);
         return tabPr;
      } else {
         return null;
      }
   }
}
