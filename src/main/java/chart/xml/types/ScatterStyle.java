/*
 * Enumerates scatter chart styles from "none" through "smoothMarker" as XMLBeans string enum
 * values 1 to 6. fromString looks a style up by its name, and readResolve restores the shared
 * TABLE instance.
 */
package chart.xml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class ScatterStyle extends StringEnumAbstractBase {
   private static final long serialVersionUID = 1L;
   public static final StringEnumAbstractBase.Table TABLE = new StringEnumAbstractBase.Table(new ScatterStyle[]{new ScatterStyle("none", 1), new ScatterStyle("line", 2), new ScatterStyle("lineMarker", 3), new ScatterStyle("marker", 4), new ScatterStyle("smooth", 5), new ScatterStyle("smoothMarker", 6)});

   /**
    * Names must match exactly, so "Line" returns null rather than the "line" style.
    */
   public static ScatterStyle fromString(String name) {
      return (ScatterStyle) TABLE.forString(name);
   }

   private Object readResolve() {
      return (ScatterStyle) TABLE.forInt(this.intValue());
   }

   public ScatterStyle(String name, int value) {
      super(name, value);
   }
}
