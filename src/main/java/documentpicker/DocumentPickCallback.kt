package documentpicker

/** Receives the file (a filebrowser.FileSpec) picked through picker.DocumentPickHandle. */
fun interface DocumentPickCallback {
    fun accept(obj: Any?)
}
