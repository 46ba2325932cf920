/*
 * Callback for the scanner screen whose argument type depends on kind. Kind 0 and any kind above 3
 * take a Boolean and set the flash or grid icon and camera setting. Kinds 1 and 2 wrap picked
 * image Uris as PageInfo pages and open PhotoEditorWBActivity with the single or multi request
 * code. Kind 3 takes a String and builds a Word document from a bundled template. It copies the
 * template out of assets, unzips it, replaces the placeholder in word/document.xml, zips the
 * folder again and copies it to a unique file; then it either media-scans and opens that file or
 * shows an error and finishes.
 */
package app.alltools

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import app.editor.createUniqueFile
import app.files.ZipUtils
import com.briteto.pdfreader.pdfviewer.v5.activities.PhotoEditorWBActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.briteto.pdfreader.photoeditor.data.PageInfo
import filter.FilterType
import mu.bruno.lib.imagepicker.util.MediaScanListener
import pdf.files.FolderType
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class ScannerCallback(private val activity: ScannerActivity, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(x: Any?) {
        val `this` = activity
        when (kind) {
            0 -> {
                // x must be a Boolean here; any other type makes the cast throw.
                val enabled = x as Boolean
                if (enabled) {
                    `this`.binding.flashButton.setImageResource(com.briteto.pdfreader.pdfviewer.R.drawable.ic_flash_on)
                    `this`.binding.cameraView.setFlashEnabled(true)
                } else {
                    `this`.binding.flashButton.setImageResource(com.briteto.pdfreader.pdfviewer.R.drawable.ic_flash_off)
                    `this`.binding.cameraView.setFlashEnabled(false)
                }
            }
            1 -> {
                val it = x as Uri
                val pages = com.facebook.appevents.n.listOf(PageInfo(it, null, FilterType.AUTO))
                val intent = Intent(`this`, PhotoEditorWBActivity::class.java)
                intent.putParcelableArrayListExtra("extra_pages", ArrayList(pages))
                // requestCodeSingle lets the activity tell this result apart from the multi-image
                // result started in kind 2.
                `this`.startActivityForResult(intent, `this`.requestCodeSingle)
            }
            2 -> {
                val it = x as List<Uri>
                // An empty pick starts nothing.
                if (it.isEmpty()) {
                } else {
                    val pages = ArrayList<PageInfo>(it.size)
                    for (uri in it) {
                        pages.add(PageInfo(uri, null, FilterType.AUTO))
                    }
                    val intent = Intent(`this`, PhotoEditorWBActivity::class.java)
                    intent.putParcelableArrayListExtra("extra_pages", ArrayList<PageInfo?>(pages))
                    `this`.startActivityForResult(intent, `this`.requestCodeMulti)
                }
            }
            3 -> {
                val text = x as String
                // scanningDialog must be set when text arrives, because the !! throws on null.
                `this`.scanningDialog!!.dismiss()
                // The public Documents folder is created if it is missing. The document itself
                // goes to the path that createUniqueFile returns for FolderType.SCANNED.
                val docsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                if (docsDir != null && !docsDir.exists()) {
                    docsDir.mkdirs()
                }
                // Uses the first six characters of a random UUID, e.g. Scanned_Docx_3f2a9c.docx,
                // before createUniqueFile resolves the final path.
                val fileName = "Scanned_Docx_" + UUID.randomUUID().toString().substring(0, 6) + ".docx"
                val createUniqueFile = createUniqueFile(fileName, FolderType.SCANNED)
                val path = createUniqueFile.absolutePath
                val docxFile = File(path)
                var unzipSuccess = false
                var tempDir: File? = null
                // Unpack the bundled template, put the text in place of its placeholder and pack it again
                try {
                    // Each call gets a new folder named by the time, so the unpacked parts of
                    // different calls stay apart.
                    tempDir = File(`this`.cacheDir, "docx_temp_" + System.currentTimeMillis())
                    if (!tempDir.exists()) tempDir.mkdirs()
                    val templateFile = File(tempDir, "blank.docx")
                    `this`.assets.open("blank.docx").use { input ->
                        FileOutputStream(templateFile).use { output ->
                            input.copyTo(output, 8192)
                        }
                    }
                    val zipFile = File(tempDir, "temp.zip")
                    // A .docx is a zip archive. It is renamed and unpacked into the same temp
                    // folder.
                    templateFile.renameTo(zipFile)
                    ZipUtils.unzip(zipFile, tempDir)
                    val xmlFile = File(tempDir, "word/document.xml")
                    // Without word/document.xml nothing is written and unzipSuccess stays false,
                    // which leads to the error toast and finish.
                    if (xmlFile.exists()) {
                        val charset = Charsets.UTF_8
                        val currentXml = xmlFile.readText(charset)
                        // Every occurrence of the template's placeholder sentence becomes the
                        // text, with XML special characters escaped.
                        val newXml = currentXml.replace("Anh nho em nhieu lam", text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        xmlFile.writeText(newXml, charset)
                        val finalZipFile = File(tempDir, "output.zip")
                        // The walk covers everything under tempDir, including temp.zip.
                        // ZipUtils.zip decides which entries it writes.
                        val fileTree = tempDir.walkTopDown()
                        ZipUtils.zip(tempDir, finalZipFile, fileTree)
                        val targetFile = File(path)
                        val parent = targetFile.getParentFile()
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs()
                        }
                        try {
                            // With overwrite false, copyTo throws when the target already exists.
                            finalZipFile.copyTo(targetFile, false)
                            // Set only after copyTo returns without throwing. Any exception there
                            // is swallowed and leaves it false.
                            unzipSuccess = true
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (tempDir != null && tempDir.exists()) {
                        // Runs on both success and failure, so the temp folder is removed from the
                        // cache either way.
                        tempDir.deleteRecursively()
                    }
                }
                val resultFile = if (unzipSuccess) docxFile else null
                if (resultFile != null) {
                    try {
                        // Scanning registers the new document with the media store before it is
                        // opened.
                        MediaScannerConnection.scanFile(`this`, arrayOf<String>(createUniqueFile.absolutePath), null, MediaScanListener(2))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    `this`.openResult(resultFile)
                } else {
                    Toast.makeText(`this`, `this`.getString(mu.bruno.lib.R.string.something_error), Toast.LENGTH_SHORT).show()
                    if (`this`.scanningDialog != null) {
                        `this`.scanningDialog!!.dismiss()
                    }
                    `this`.finish()
                }
            }
            else -> {
                // Every kind other than 0 to 3 treats x as the grid state.
                val enabled2 = x as Boolean
                if (enabled2) {
                    `this`.binding.gridButton.setImageResource(com.briteto.pdfreader.pdfviewer.R.drawable.ic_grid)
                    `this`.binding.cameraView.setGridEnabled(true)
                } else {
                    `this`.binding.gridButton.setImageResource(com.briteto.pdfreader.pdfviewer.R.drawable.ic_grid_off)
                    `this`.binding.cameraView.setGridEnabled(false)
                }
            }
        }
    }
}
