package presenter

/** Holds where the current PDF was last saved, and whether that save replaced the open file. */
class PdfPresenter {
    var savedPath: String? = null
        private set
    var replacesOpenFile = false
        private set

    fun savePath(path: String, replacesOpenFile: Boolean) {
        savedPath = path
        this.replacesOpenFile = replacesOpenFile
    }
}
