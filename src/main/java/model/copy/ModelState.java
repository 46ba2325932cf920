/*
 * Holds a Settings object and a StateList of styles. clone builds a fresh instance, copies the
 * listed settings fields one by one, and copies the styles with copyFrom.
 */
package model.copy;

import doc.model.StateList;

public final class ModelState {
	public final Settings settings= new Settings();
	public final StateList styles= new StateList();

	@Override
	public final ModelState clone() {
		ModelState ret= new ModelState();
		Settings target= ret.settings;
		Settings source= settings;
		// base is copied by value into the new object's own base, so the two are not shared.
		target.base.value= source.base.value;
		target.mode= source.mode;
		target.style= source.style;
		target.size= source.size;
		target.color= source.color;
		target.weight= source.weight;
		target.spacing= source.spacing;
		target.alignment= source.alignment;
		target.scale= source.scale;
		target.offset= source.offset;
		target.limit= source.limit;
		ret.styles.copyFrom(styles);
		return ret;
	}
}
