/*
 * Enumerates the error bar types "both", "minus" and "plus" as XMLBeans string enum values 1 to 3;
 * readResolve swaps a deserialized copy for the shared TABLE instance.
 */
package chart.xml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class ErrBarType extends StringEnumAbstractBase {
   private static final long serialVersionUID = 1L;
   public static final StringEnumAbstractBase.Table TABLE = new StringEnumAbstractBase.Table(new ErrBarType[]{new ErrBarType("both", 1), new ErrBarType("minus", 2), new ErrBarType("plus", 3)});

   private Object readResolve() {
      return (ErrBarType) TABLE.forInt(this.intValue());
   }

   public ErrBarType(String name, int value) {
      super(name, value);
   }
}
