/*
 * Maps each Tool ordinal to a case number for switches over Tool: AREA is 1, ERASER 2 and TEXT 3.
 * Each slot is filled in its own try, so a constant missing at run time leaves only its slot at 0.
 */
package tools;

public abstract class ToolSwitchMap {
   public static final int[] $SwitchMap$tools$Tool;

   static {
      int[] switchMap = new int[Tool.values().length];
      $SwitchMap$tools$Tool = switchMap;

      try {
         switchMap[Tool.AREA.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$tools$Tool[Tool.ERASER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$tools$Tool[Tool.TEXT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

   }
}
