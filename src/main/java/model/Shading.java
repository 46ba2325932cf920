/*
 * copy and clone both return a new Shading from the no-argument constructor, so no state is
 * carried over from this one.
 */
package model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Shading extends HWPXObject {
   public final HWPXObject copy() {
      return new Shading();
   }

   public final Object clone() {
      return this.copy();
   }
}
