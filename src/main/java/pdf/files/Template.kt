/*
 * Template record whose thumbnail and file URLs may both be null.
 */
package pdf.files

data class Template(
    val id: Int,
    val category: String,
    val title: String,
    val thumbUrl: String?,
    val fileUrl: String?
)
