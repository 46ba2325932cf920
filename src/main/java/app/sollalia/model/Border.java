/*
 * Border has no fields, so copy and clone each just return a fresh empty Border.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Border extends HWPXObject {

	public Border()
	{
	}

	// HWPXObject Members
	@Override
	public final HWPXObject copy() {
		return new Border();
	}

	@Override
	public final Object clone() {
		return new Border();
	}

}
