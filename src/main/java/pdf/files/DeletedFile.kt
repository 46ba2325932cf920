/*
 * Wraps a single File so it can be passed as one typed value.
 */
package pdf.files

import java.io.File

data class DeletedFile(var file: File)
