/*
 * Margin has no fields, so copy and clone each return a fresh empty Margin.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Margin extends HWPXObject {

	public Margin()
	{
	}

	// HWPXObject Members
	@Override
	public final HWPXObject copy() {
		return new Margin();
	}

	@Override
	public final Object clone() {
		return new Margin();
	}
}
