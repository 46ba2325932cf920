/*
 * Reads the attributes of a tab item element. The leader, pos, type and unit attributes each go
 * through a parser or a lookup, and the item being filled must already be set in tabItem. getNode
 * returns null, so this handler exposes no node of its own.
 */
package xmlparse;

import util.MathUtils;

import render.latex.LayoutMetrics;

import node.ContentNode;

import handler.ElementHandler;

import handler.ElementType;

import app.odf.copy.DefaultObject;

import app.util.FieldMath;


public final class TabItemHandler extends ElementHandler {
   public DefaultObject tabItem;

   public final ElementType getType() {
      return ElementType.TabItem;
   }

   /**
    * Each branch calls getClass on tabItem, which throws NullPointerException if TabPrHandler has
    * not set the item yet. Unknown attribute names are ignored.
    */
   public final void setAttribute(String name, String value) {
      switch(name) {
      case "leader":
         MathUtils.parseLineType(value);
         this.tabItem.getClass();
         break;
      case "pos":
         MathUtils.parsePosition(value);
         this.tabItem.getClass();
         break;
      case "type":
         DefaultObject item = this.tabItem;
         if (value != null) {
            // Upper-casing makes the match case-insensitive, so "center" becomes "CENTER" and
            // matches value 3. A name with no match ends the loop without an error, and a null
            // value skips the lookup entirely.
            value = value.toUpperCase();
            int[] types = LayoutMetrics.values(4);
            int count = types.length;

            // looks up the tab alignment by its upper-case name
            for(int index = 0; index < count; ++index) {
               int type = types[index];
               String typeName;
               switch(type) {
               case 1:
                  typeName = "LEFT";
                  break;
               case 2:
                  typeName = "RIGHT";
                  break;
               case 3:
                  typeName = "CENTER";
                  break;
               case 4:
                  typeName = "DECIMAL";
                  break;
               default:
                  throw null;
               }

               if (typeName.equals(value)) {
                  break;
               }
            }
         }

         item.getClass();
         break;
      case "unit":
         FieldMath.checkUnitName(value);
         this.tabItem.getClass();
      }

   }

   public final ContentNode getNode() {
      return null;
   }
}
