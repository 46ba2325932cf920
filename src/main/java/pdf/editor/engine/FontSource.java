/*
 * Supplies font bytes on demand; the asset reader returns null when unreadable.
 */
package pdf.editor.engine;

public interface FontSource {

	byte[] read();
}
