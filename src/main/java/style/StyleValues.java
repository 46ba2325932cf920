/*
 * Holds a style entry's count, label, index and flag; clone delegates to copy, which assigns all
 * four fields to a new StyleValues.
 */
package style;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class StyleValues extends HWPXObject {
	public Integer count;
	public String label;
	public int index;
  public Byte  flag;

	@Override
	public final Object clone() {
		return copy();
	}

	@Override
	public final StyleValues copy() {
		StyleValues clone = new StyleValues();
		clone.count = count;
		clone.index = index;
		clone.label = label;
    clone.flag = flag;
		return clone;
	}
}
