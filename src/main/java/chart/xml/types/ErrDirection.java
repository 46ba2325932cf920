/*
 * Enumerates the error bar directions "x" and "y" as XMLBeans string enum values 1 and 2;
 * readResolve returns the shared TABLE instance after deserialization.
 */
package chart.xml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class ErrDirection extends StringEnumAbstractBase {
   private static final long serialVersionUID = 1L;
   public static final StringEnumAbstractBase.Table TABLE = new StringEnumAbstractBase.Table(new ErrDirection[]{new ErrDirection("x", 1), new ErrDirection("y", 2)});

   private Object readResolve() {
      return (ErrDirection) TABLE.forInt(this.intValue());
   }

   public ErrDirection(String name, int value) {
      super(name, value);
   }
}
