/*
 * Enumerates error bar value kinds as XMLBeans string enum values, from "cust" as 1 through
 * "stdErr" as 5; readResolve maps a deserialized copy back to the shared TABLE instance by its
 * number.
 */
package chart.xml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class ErrValType extends StringEnumAbstractBase {
   private static final long serialVersionUID = 1L;
   public static final StringEnumAbstractBase.Table TABLE = new StringEnumAbstractBase.Table(new ErrValType[]{new ErrValType("cust", 1), new ErrValType("fixedVal", 2), new ErrValType("percentage", 3), new ErrValType("stdDev", 4), new ErrValType("stdErr", 5)});

   private Object readResolve() {
      return (ErrValType) TABLE.forInt(this.intValue());
   }

   public ErrValType(String name, int value) {
      super(name, value);
   }
}
