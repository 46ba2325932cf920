/*
 * Wraps one File read-only, unlike the reassignable NewFile and DeletedFile wrappers.
 */
package pdf.files

import java.io.File

data class UpdatedFile(val file: File)
