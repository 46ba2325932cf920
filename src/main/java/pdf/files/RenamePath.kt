/*
 * Plain class, not data, so instances compare by identity; name may be null.
 */
package pdf.files

class RenamePath(val newPath: String, val name: String?)
