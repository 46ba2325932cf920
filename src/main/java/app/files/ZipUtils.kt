package app.files

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** Unpacks a zip into a folder and packs a folder's files back into a zip (docx templates). */
object ZipUtils {

    /** Extracts every entry of [zipFile] under [targetDir]; entries leaving the folder are skipped. */
    @JvmStatic
    fun unzip(zipFile: File, targetDir: File) {
        val root = targetDir.canonicalPath + File.separator
        ZipFile(zipFile).use { zip ->
            for (entry in zip.entries()) {
                val out = File(targetDir, entry.name)
                if (!out.canonicalPath.startsWith(root)) continue
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> FileOutputStream(out).use { input.copyTo(it) } }
                }
            }
        }
    }

    /** Packs the files of [fileTree] into [zipFile], named relative to [sourceDir]; zip files in [sourceDir] itself stay out. */
    @JvmStatic
    fun zip(sourceDir: File, zipFile: File, fileTree: Sequence<File>) {
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            for (file in fileTree) {
                if (!file.isFile || (file.parentFile == sourceDir && file.extension == "zip")) continue
                out.putNextEntry(ZipEntry(file.relativeTo(sourceDir).invariantSeparatorsPath))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
