/*
 * Each constant carries a folder name string, which as a var stays mutable for every user.
 */
package pdf.files

enum class FolderType(var folderName: String) {
    CONVERTED ( "Converted"),
    SCANNED("Scanned"),
    TRANSLATED("Translated"),
    RESUME("Resume") ,
    Invoice("Invoice")
}
