/*
 * copy and clone both return a new Border from the no-argument constructor, so no state is carried
 * over from this one.
 */
package model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Border extends HWPXObject {
   public final HWPXObject copy() {
      return new Border();
   }

   public final Object clone() {
      return this.copy();
   }
}
