/*
 * Stateless class whose clone returns a new instance.
 */
package model.copy;

public final class PlainCopy {
	public PlainCopy() {
	}

	@Override
	public final Object clone() {
		return new PlainCopy();
	}
}
