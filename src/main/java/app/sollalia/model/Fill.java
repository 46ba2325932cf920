/*
 * Fill has no fields, so copy and clone each return a fresh empty Fill.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Fill extends HWPXObject {

	public Fill()
	{
	}

	// HWPXObject Members
	@Override
	public final HWPXObject copy() {
		return new Fill();
	}

	@Override
	public final Object clone() {
		return new Fill();
	}
}
