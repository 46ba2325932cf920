/*
 * Segment kinds stored as byte codes: 0 for a line, 1 for a curve.
 */
package app.linetype;

public enum LineType {
	Line ((byte)0),
	Curve((byte)1);

	public final byte value;
	LineType(byte code){
		value = code;
	}
}
