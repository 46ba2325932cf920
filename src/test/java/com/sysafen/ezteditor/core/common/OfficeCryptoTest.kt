package com.sysafen.ezteditor.core.common

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.apache.poi.hslf.usermodel.HSLFSlideShow
import org.apache.poi.hslf.usermodel.HSLFTextParagraph
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OfficeCryptoTest {
    private val docx: ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("word/document.xml"))
            zip.write("<w:document>hello</w:document>".toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()

    /** D5: a document protected on save opens again with its password. */
    @Test
    fun protectedDocumentOpensWithItsPassword() {
        val locked = OfficeCrypto.protectOoxml(docx, "pa55")
        val probe = OfficeCrypto.probe(locked, "a.docx")
        assertEquals(OfficeProtectionType.OOXML, probe.type)
        assertTrue(probe.passwordRequired)
        assertArrayEquals(docx, OfficeCrypto.prepare(locked, "a.docx", "pa55"))
    }

    /** A presentation saved with a password in the binary format opens again with it. */
    @Test
    fun protectedPresentationOpensWithItsPassword() {
        val locked = ByteArrayOutputStream().also { out ->
            HSLFSlideShow().use { show ->
                show.createSlide().createTextBox().text = "hello"
                Biff8EncryptionKey.setCurrentUserPassword("pa55")
                try { show.write(out) } finally { Biff8EncryptionKey.setCurrentUserPassword(null) }
            }
        }.toByteArray()
        HSLFSlideShow(ByteArrayInputStream(OfficeCrypto.prepare(locked, "a.ppt", "pa55"))).use { show ->
            assertEquals("hello", HSLFTextParagraph.getText(show.slides[0].textParagraphs[0]))
        }
    }

    @Test(expected = OfficeCryptoException.WrongPassword::class)
    fun wrongPasswordIsRefused() {
        OfficeCrypto.prepare(OfficeCrypto.protectOoxml(docx, "pa55"), "a.docx", "other")
    }

    @Test
    fun missingPasswordNamesTheFormat() {
        try {
            OfficeCrypto.prepare(OfficeCrypto.protectOoxml(docx, "pa55"), "a.docx")
            throw AssertionError("opened without a password")
        } catch (e: OfficeCryptoException.PasswordRequired) {
            assertEquals("DOCX/XLSX/PPTX", e.format)
        }
    }

    @Test
    fun plainPackagePassesThrough() {
        assertFalse(OfficeCrypto.probe(docx, "a.docx").passwordRequired)
        assertSame(docx, OfficeCrypto.prepare(docx, "a.docx", "ignored"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun onlyZipPackagesCanBeProtected() {
        OfficeCrypto.protectOoxml("plain text".toByteArray(), "pa55")
    }
}
