package render.latex;

import math.symbols.Persistable;

public final class ScriptNode implements Persistable {
	// 0 = sub/sup, otherwise over/under
	public final int mode;
	public final Persistable base;
	public final Persistable subscript;
	public final Persistable superscript;

	public ScriptNode(Persistable base, Persistable subscript, Persistable superscript, int mode) {
		this.mode= mode;
		this.base= base;
		this.subscript= subscript;
		this.superscript= superscript;
	}

	/**
	 * With mode 0, missing parts are left out, so base x, subscript i and superscript 2 give
	 * x_{i}^{2}. Any other mode requires a non-null base. The subscript goes above via \overset,
	 * and the superscript wraps that from below.
	 */
	@Override
	public final String toString() {
		String ret;
		switch(mode) {
			case 0:
				ret= "";
				if(base != null)
					ret+= base;
				if(subscript != null)
					ret+= "_{" + subscript + "}";
				if(superscript != null)
					ret+= "^{" + superscript + "}";
				break;
			default:
				ret= base.toString();
				if(subscript != null)
					ret= "\\overset{" + subscript + "}{" + ret + "}";
				if(superscript != null)
					ret= "\\underset{" + superscript + "}{" + ret + "}";
		}
		return ret;
	}
}
