/*
 * Enumerates the tick label positions "high", "low", "nextTo" and "none" as XMLBeans string enum
 * values 1 to 4; readResolve swaps a deserialized copy for the shared TABLE instance with the same
 * number.
 */
package chart.xml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class TickLabelPosition extends StringEnumAbstractBase {
   private static final long serialVersionUID = 1L;
   public static final StringEnumAbstractBase.Table TABLE = new StringEnumAbstractBase.Table(new TickLabelPosition[]{new TickLabelPosition("high", 1), new TickLabelPosition("low", 2), new TickLabelPosition("nextTo", 3), new TickLabelPosition("none", 4)});

   private Object readResolve() {
      return (TickLabelPosition) TABLE.forInt(this.intValue());
   }

   public TickLabelPosition(String name, int value) {
      super(name, value);
   }
}
