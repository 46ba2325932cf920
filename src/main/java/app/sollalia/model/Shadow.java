/*
 * Shadow has no fields, so copy and clone each return a fresh empty Shadow.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Shadow extends HWPXObject {

	public Shadow()
	{
	}

	// HWPXObject Members
	@Override
	public final HWPXObject copy() {
		return new Shadow();
	}

	@Override
	public final Object clone() {
		return new Shadow();
	}
}
