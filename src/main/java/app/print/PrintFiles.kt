package app.print

import java.io.File
import java.io.FileNotFoundException

/** Names of the files the app writes: a title made safe for a FAT file system, and a free name in a folder. */
object PrintFiles {
    /** Replaces each character that FAT file systems refuse with an underscore. */
    @JvmStatic
    fun sanitizeName(name: String): String {
        val sb = StringBuilder(name.length)
        for (c in name) {
            sb.append(if (c < ' ' || c == '\u007f' || "\"*/:<>?\\|".indexOf(c) >= 0) '_' else c)
        }
        return sb.toString()
    }

    /**
     * The file named displayName in parent, or, when it exists, the first free "base (n).ext";
     * the file itself is not created. The mime type is kept for callers: the extension comes from
     * the name.
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createFile(parent: File, mimeType: String, displayName: String): File {
        val dot = displayName.lastIndexOf('.')
        val base = if (dot > 0) displayName.substring(0, dot) else displayName
        val ext = if (dot > 0) displayName.substring(dot) else ""
        var file = File(parent, displayName)
        var n = 0
        while (file.exists()) {
            if (++n > 32) throw FileNotFoundException("Failed to create unique file")
            file = File(parent, "$base ($n)$ext")
        }
        return file
    }
}
