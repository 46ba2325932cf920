/*
 * Spacing has no fields, so copy and clone each return a fresh empty Spacing.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Spacing extends HWPXObject {

	public Spacing()
	{
	}

	// HWPXObject Members
	@Override
	public final HWPXObject copy() {
		return new Spacing();
	}

	@Override
	public final Object clone() {
		return new Spacing();
	}

}
