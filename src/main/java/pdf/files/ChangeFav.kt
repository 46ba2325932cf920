/*
 * Pairs a file with a favorite flag, both reassignable after creation.
 */
package pdf.files

import java.io.File

data class ChangeFav(var file: File, var fav: Boolean)
