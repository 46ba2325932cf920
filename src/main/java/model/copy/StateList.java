/*
 * Item list whose clone deep-copies each element; every element must be a ModelState, or the cast
 * fails.
 */
package model.copy;

import java.util.ArrayList;

public final class StateList {
	public final ArrayList items	= new ArrayList();

	@Override
	public final Object clone() {
		StateList ret= new StateList();
		for(Object item : items) {
			ret.items.add(((ModelState)item).clone());
		}
		return ret;
	}
}
