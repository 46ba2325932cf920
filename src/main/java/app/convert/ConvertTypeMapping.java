/*
 * Lookup table that turns a ConvertType into a small case number for switch statements, indexed by
 * the constant's ordinal.
 */
package app.convert;

public abstract class ConvertTypeMapping {
   /**
    * Sized to the enum so that every ordinal has a slot. TRANSLATE is never assigned and keeps 0,
    * which matches none of the case numbers 1 to 7.
    */
   public static final int[] $SwitchMap$app$convert$ConvertType = new int[ConvertType.values().length];

   static {
      // Each assignment is guarded on its own, so a constant missing from the enum at run time
      // fails with NoSuchFieldError for that entry only and the other entries are still filled.
      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.PDF_TO_DOC.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.DOC_TO_PDF.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.PPT_TO_PDF.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.HWP_TO_PDF.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.XLS_TO_PDF.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.IMG_TO_DOC.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$app$convert$ConvertType[ConvertType.IMG_TO_XLS.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }
   }
}
