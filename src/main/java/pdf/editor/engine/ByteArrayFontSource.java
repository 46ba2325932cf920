/*
 * Font source over an in-memory array; read hands back that same array.
 */
package pdf.editor.engine;

public final class ByteArrayFontSource implements FontSource {

	public final byte[] bytes;
	public ByteArrayFontSource(byte[] bytes) { this.bytes = bytes; }

	@Override public final byte[] read() { return bytes; }
}
