/*
 * Handles SAX parse events for an HWPX element that is either a form control (type 0) or a shape
 * component (any other type), and picks its behavior from the type fixed at construction. For
 * rotation, rendering and flip children it creates the model object, sets the matching registered
 * handler's target to it, and then hands the start event to parser.startElement. Size and offset
 * children are read directly here. onStartElement attaches each new child to the object from
 * getShape or getForm, while createChild returns the child without attaching it. Names it does not
 * recognize fall through to ElementHandler.
 */
package hwpx;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpx.shape.Flip;
import hwpx.shape.RenderingInfo;
import hwpx.shape.RotationInfo;
import hwpx.shape.ShapeComponent;

import node.ContentNode;

import util.MathUtils;

import hwpx.parser.drawing.FlipHandler;
import hwpx.parser.drawing.RenderingInfoHandler;
import hwpx.parser.drawing.RotationInfoHandler;

import handler.ElementHandler;

import hwpx.shape.ObjectType;

import org.xml.sax.Attributes;

import hwpx.shape.ShapeOffset;
import hwpx.shape.ShapeSize;

import handler.ElementType;

import doc.shape.FormCharPr;
import doc.shape.FormObject;

public abstract class HwpxElementHandler extends ElementHandler {
   /**
    * Selects the handler's role: 0 means form control and any other value means shape component;
    * because the field is final, the role cannot change after construction.
    */
   public final int type;

   public HwpxElementHandler(int type) {
      super();
      this.type = type;
   }

   @Override
   public void setAttribute(String name, String value) {
      // Starts at 2 so that a name matched by a case with no assignment of its own (tabStop for
      // forms, groupLevel for shapes) reaches the index-2 branch; for example, "tabStop" keeps
      // index 2 and is parsed as a boolean.
      int index = 2;
      switch (this.type) {
      case 0:
         switch (name) {
         case "printable":
            index = 0;
            break;
         case "enabled":
            index = 1;
            break;
         case "tabStop":
            break;
         case "groupName":
            index = 3;
            break;
         case "borderTypeIDRef":
            index = 4;
            break;
         case "tabOrder":
            index = 5;
            break;
         case "name":
            index = 6;
            break;
         case "drawFrame":
            index = 7;
            break;
         case "command":
            index = 8;
            break;
         case "backColor":
            index = 9;
            break;
         case "foreColor":
            index = 10;
            break;
         case "editable":
            index = 11;
            break;
         default:
            // Unknown names map to -1, and the second switch sends them to the base class's
            // setAttribute.
            index = -1;
            break;
         }

         // Form attributes are parsed but not stored.
         switch (index) {
         // Every recognized index calls getForm, even where no value is parsed, so the subclass's
         // form object is requested for each known attribute. Boolean names go through
         // parseBoolean and tabOrder goes through parseShort.
         case 0:
            this.getForm();
            MathUtils.parseBoolean(value);
            break;
         case 1:
            this.getForm();
            MathUtils.parseBoolean(value);
            break;
         case 2:
            this.getForm();
            MathUtils.parseBoolean(value);
            break;
         case 3:
            this.getForm();
            break;
         case 4:
            this.getForm();
            break;
         case 5:
            this.getForm();
            MathUtils.parseShort(value);
            break;
         case 6:
            this.getForm();
            break;
         case 7:
            this.getForm();
            MathUtils.parseBoolean(value);
            break;
         case 8:
            this.getForm();
            break;
         case 9:
            this.getForm();
            break;
         case 10:
            this.getForm();
            break;
         case 11:
            this.getForm();
            MathUtils.parseBoolean(value);
            break;
         default:
            super.setAttribute(name, value);
            break;
         }

         // Returning here keeps form handlers out of the shape-attribute switch below.
         return;
      default:
         switch (name) {
         case "instid":
            index = 0;
            break;
         case "href":
            index = 1;
            break;
         case "groupLevel":
            // groupLevel keeps index 2, so it is parsed as an int in the second switch.
            break;
         default:
            index = -1;
            break;
         }

         // Shape component attributes are parsed but not stored.
         switch (index) {
         case 0:
            this.getShape();
            break;
         case 1:
            this.getShape();
            break;
         case 2:
            this.getShape();
            MathUtils.parseInt(value);
            break;
         default:
            // Anything other than instid, href or groupLevel is handled by the base class.
            super.setAttribute(name, value);
            break;
         }

         return;
      }
   }

   @Override
   public void onStartElement(String name, Attributes attributes) {
      switch (this.type) {
      case 0:
         // Form handlers intercept only hp:formCharPr; every other child goes to the base handler.
         if (!name.equals("hp:formCharPr")) {
            super.onStartElement(name, attributes);
         } else {
            FormObject form = this.getForm();
            // The FormCharPr is created on the form before the handler is wired, so the object
            // that FormCharPrHandler receives as its target is the one already attached to the
            // form.
            form.formCharPr = new FormCharPr();
            FormCharPr formCharPr = this.getForm().formCharPr;
            ((FormCharPrHandler) parser.getHandler(ElementType.FormCharPr)).target = formCharPr;
            // The event is passed with null URI and local name and only the qualified name; the
            // target is assigned before this call so the new object is in place when the event is
            // handled.
            parser.startElement(null, null, name, attributes);
         }

         return;
      default:
         switch (name) {
         case "hp:rotationInfo": {
            ShapeComponent shape = this.getShape();
            // Same pattern as formCharPr: attach a fresh object to the shape, point the registered
            // handler at it, then forward the start event.
            shape.rotationInfo = new RotationInfo();
            RotationInfo rotationInfo = this.getShape().rotationInfo;
            ((RotationInfoHandler) parser.getHandler(ElementType.RotationInfo)).target = rotationInfo;
            parser.startElement(null, null, name, attributes);
            break;
         }
         case "hp:curSz": {
            ShapeComponent shape = this.getShape();
            // Size children are not delegated: the ShapeSize is tagged with its element kind, and
            // its width and height are read here from the attributes.
            shape.currentSize = new ShapeSize(ObjectType.hp_curSz);
            parseSize(this.getShape().currentSize, name, attributes);
            break;
         }
         case "hp:orgSz": {
            ShapeComponent shape = this.getShape();
            shape.originalSize = new ShapeSize(ObjectType.hp_orgSz);
            parseSize(this.getShape().originalSize, name, attributes);
            break;
         }
         case "hp:renderingInfo": {
            ShapeComponent shape = this.getShape();
            shape.renderingInfo = new RenderingInfo();
            RenderingInfo renderingInfo = this.getShape().renderingInfo;
            ((RenderingInfoHandler) parser.getHandler(ElementType.RenderingInfo)).target = renderingInfo;
            parser.startElement(null, null, name, attributes);
            break;
         }
         case "hp:flip": {
            ShapeComponent shape = this.getShape();
            shape.flip = new Flip();
            Flip flip = this.getShape().flip;
            ((FlipHandler) parser.getHandler(ElementType.Flip)).target = flip;
            parser.startElement(null, null, name, attributes);
            break;
         }
         case "hp:offset": {
            ShapeComponent shape = this.getShape();
            // The offset is tagged with the shape-component offset kind, and x and y are read here
            // rather than by a separate handler.
            shape.offset = new ShapeOffset(ObjectType.hp_offset_for_shapeComponent);
            parseOffset(this.getShape().offset, name, attributes);
            break;
         }
         default:
            super.onStartElement(name, attributes);
            break;
         }

         return;
      }
   }

   @Override
   public HWPXObject createChild(String element, Attributes attributes) {
      HWPXObject object;
      // Mirrors onStartElement, but returns the new object instead of storing it on the form or
      // shape, so the caller decides where it goes.
      switch (this.type) {
      case 0:
         if (!element.equals("hp:formCharPr")) {
            object = super.createChild(element, attributes);
         } else {
            // The handler's target is this standalone FormCharPr, not any FormCharPr already on
            // the form.
            FormCharPr formCharPr = new FormCharPr();
            ((FormCharPrHandler) parser.getHandler(ElementType.FormCharPr)).target = formCharPr;
            parser.startElement(null, null, element, attributes);
            object = formCharPr;
         }

         return object;
      default:
         ShapeSize size;
         switch (element) {
         case "hp:rotationInfo": {
            RotationInfo rotationInfo = new RotationInfo();
            object = rotationInfo;
            ((RotationInfoHandler) parser.getHandler(ElementType.RotationInfo)).target = rotationInfo;
            parser.startElement(null, null, element, attributes);
            break;
         }
         case "hp:curSz":
            size = new ShapeSize(ObjectType.hp_curSz);
            object = size;
            parseSize(size, element, attributes);
            break;
         case "hp:orgSz":
            size = new ShapeSize(ObjectType.hp_orgSz);
            object = size;
            parseSize(size, element, attributes);
            break;
         case "hp:renderingInfo": {
            RenderingInfo renderingInfo = new RenderingInfo();
            object = renderingInfo;
            ((RenderingInfoHandler) parser.getHandler(ElementType.RenderingInfo)).target = renderingInfo;
            parser.startElement(null, null, element, attributes);
            break;
         }
         case "hp:flip": {
            Flip flip = new Flip();
            object = flip;
            ((FlipHandler) parser.getHandler(ElementType.Flip)).target = flip;
            parser.startElement(null, null, element, attributes);
            break;
         }
         case "hp:offset": {
            ShapeOffset offset = new ShapeOffset(ObjectType.hp_offset_for_shapeComponent);
            object = offset;
            parseOffset(offset, element, attributes);
            break;
         }
         default:
            object = super.createChild(element, attributes);
            break;
         }

         return object;
      }
   }

   @Override
   public final ContentNode getNode() {
      // Form handlers report the form as their node; every other type reports the shape.
      switch (this.type) {
      case 0:
         return this.getForm();
      default:
         return this.getShape();
      }
   }

   /**
    * Supplied by subclasses; onStartElement stores new children on this object, and setAttribute
    * requests it for each known shape attribute.
    */
   public abstract ShapeComponent getShape();

   public abstract FormObject getForm();

   /** Reads an hp:curSz or hp:orgSz element's width and height into size. */
   private static void parseSize(ShapeSize size, String name, Attributes attributes) {
      // SAX getValue returns null for an absent attribute, so a missing width or height is left
      // for MathUtils.parseLong to handle.
      size.width = MathUtils.parseLong(attributes.getValue("width"));
      size.height = MathUtils.parseLong(attributes.getValue("height"));
   }

   /** Reads an hp:offset element's x and y into offset. */
   private static void parseOffset(ShapeOffset offset, String name, Attributes attributes) {
      offset.x = MathUtils.parseLong(attributes.getValue("x"));
      offset.y = MathUtils.parseLong(attributes.getValue("y"));
   }
}
