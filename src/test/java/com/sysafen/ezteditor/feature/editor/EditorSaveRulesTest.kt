package com.sysafen.ezteditor.feature.editor

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Saving a document: only a DOCX with a writable source is overwritten, anything else goes to Save As. */
class EditorSaveRulesTest {
    private val docx = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("[Content_Types].xml"))
            zip.write("<Override ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>".toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()
    private val cfb = byteArrayOf(0xD0.toByte(), 0xCF.toByte(), 0x11, 0xE0.toByte(), 0xA1.toByte(), 0xB1.toByte(), 0x1A, 0xE1.toByte())

    @Test
    fun docxIsSavedInPlace() {
        val format = editorSourceFormatForOpen(docx, "a.docx")
        assertEquals(EditorSourceFormat.DOCX, format)
        assertTrue(canOverwriteEditorSource("content://docs/a.docx", format))
    }

    @Test
    fun legacyDocumentsGoToSaveAs() {
        // A legacy compound file is legacy whatever its name says, and a ".doc" name is legacy whatever it holds.
        assertEquals(EditorSourceFormat.LEGACY_DOC, editorSourceFormatForOpen(cfb, "renamed.docx"))
        assertEquals(EditorSourceFormat.LEGACY_DOC, editorSourceFormatForOpen(docx, "old.DOC"))
        assertFalse(canOverwriteEditorSource("content://docs/old.doc", EditorSourceFormat.LEGACY_DOC))
    }

    @Test
    fun newOrReadOnlyDocumentsGoToSaveAs() {
        assertFalse(canOverwriteEditorSource(null, EditorSourceFormat.DOCX))
        assertFalse(canOverwriteEditorSource("content://docs/a.docx", EditorSourceFormat.DOCX, readOnly = true))
    }
}
