/*
 * Wraps one File; equality and hashing follow that file's value.
 */
package pdf.files

import java.io.File

data class NewFile(var file: File)
