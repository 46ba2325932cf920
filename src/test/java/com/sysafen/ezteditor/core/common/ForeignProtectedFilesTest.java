package com.sysafen.ezteditor.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;

/**
 * D5: files protected by another office program (written here with Apache POI) are decrypted by
 * the app's own decryptors into documents that read back with their content.
 */
public class ForeignProtectedFilesTest {
    private static final OfficeCrypto CRYPTO = OfficeCrypto.INSTANCE;

    /** ECMA-376 Standard encryption (AES-128, the older Office 2007 scheme). */
    @Test
    public void standardEncryptedWordFileOpensWithItsPassword() throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (XWPFDocument doc = new XWPFDocument()) {
            doc.createParagraph().createRun().setText("Hello Word document");
            doc.write(plain);
        }
        ByteArrayOutputStream locked = new ByteArrayOutputStream();
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
            encryptor.confirmPassword("pa55");
            try (OutputStream out = encryptor.getDataStream(fs)) { out.write(plain.toByteArray()); }
            fs.writeFilesystem(locked);
        }
        byte[] bytes = locked.toByteArray();
        assertEquals(new OfficeProtectionProbe(OfficeProtectionType.OOXML, true), CRYPTO.probe(bytes, "a.docx"));
        byte[] opened = CRYPTO.prepare(bytes, "a.docx", "pa55");
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(opened))) {
            assertEquals("Hello Word document", doc.getParagraphs().get(0).getText());
        }
        assertRefused(bytes, "a.docx", "pa56");
    }

    /** A legacy workbook with RC4 CryptoAPI encryption (its FilePass record). */
    @Test
    public void rc4EncryptedLegacyWorkbookOpensWithItsPassword() throws Exception {
        ByteArrayOutputStream locked = new ByteArrayOutputStream();
        Biff8EncryptionKey.setCurrentUserPassword("pa55");
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("OldName");
            book.write(locked);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        byte[] bytes = locked.toByteArray();
        assertEquals(new OfficeProtectionProbe(OfficeProtectionType.XLS, true), CRYPTO.probe(bytes, "b.xls"));
        byte[] opened = CRYPTO.prepare(bytes, "b.xls", "pa55");
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(opened))) {
            assertEquals("OldName", book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
        assertTrue("no FilePass record is left", !CRYPTO.probe(opened, "b.xls").getPasswordRequired());
        assertRefused(bytes, "b.xls", "pa56");
    }

    /**
     * An ODF text protected as LibreOffice protects it: content.xml deflated, its first 1k
     * checksummed with SHA-256, then AES-256-CBC with a PBKDF2 key from the SHA-256 of the password.
     */
    @Test
    public void odfTextProtectedLikeLibreOfficeOpensWithItsPassword() throws Exception {
        byte[] content = "<office:document-content><office:body><office:text><text:p>Hello ODT</text:p></office:text></office:body></office:document-content>"
                .getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(content);
        deflater.finish();
        byte[] buffer = new byte[4096];
        byte[] deflated = Arrays.copyOf(buffer, deflater.deflate(buffer));
        byte[] salt = new byte[16], iv = new byte[16];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(iv);
        byte[] key = pbkdf2HmacSha1(MessageDigest.getInstance("SHA-256").digest("pa55".getBytes(StandardCharsets.UTF_8)), salt, 1000, 32);
        int pad = 16 - deflated.length % 16;
        byte[] padded = Arrays.copyOf(deflated, deflated.length + pad);
        padded[padded.length - 1] = (byte) pad;
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(padded);
        Base64.Encoder b64 = Base64.getEncoder();
        String manifest = "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\">"
                + "<manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"application/vnd.oasis.opendocument.text\"/>"
                + "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\" manifest:size=\"" + content.length + "\">"
                + "<manifest:encryption-data manifest:checksum-type=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k\" manifest:checksum=\""
                + b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(deflated)) + "\">"
                + "<manifest:algorithm manifest:algorithm-name=\"http://www.w3.org/2001/04/xmlenc#aes256-cbc\" manifest:initialisation-vector=\"" + b64.encodeToString(iv) + "\"/>"
                + "<manifest:start-key-generation manifest:start-key-generation-name=\"http://www.w3.org/2000/09/xmldsig#sha256\" manifest:key-size=\"32\"/>"
                + "<manifest:key-derivation manifest:key-derivation-name=\"PBKDF2\" manifest:key-size=\"32\" manifest:iteration-count=\"1000\" manifest:salt=\"" + b64.encodeToString(salt) + "\"/>"
                + "</manifest:encryption-data></manifest:file-entry></manifest:manifest>";
        ByteArrayOutputStream locked = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(locked)) {
            stored(zip, "mimetype", "application/vnd.oasis.opendocument.text".getBytes(StandardCharsets.US_ASCII));
            stored(zip, "content.xml", encrypted);
            stored(zip, "META-INF/manifest.xml", manifest.getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = locked.toByteArray();
        assertEquals(new OfficeProtectionProbe(OfficeProtectionType.ODF, true), CRYPTO.probe(bytes, "c.odt"));
        byte[] opened = CRYPTO.prepare(bytes, "c.odt", "pa55");
        String text = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(opened))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("content.xml")) text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(text, text.contains("<text:p>Hello ODT</text:p>"));
        assertTrue("the manifest no longer asks for a password", !CRYPTO.probe(opened, "c.odt").getPasswordRequired());
        assertRefused(bytes, "c.odt", "pa56");
    }

    /** RFC 2898 PBKDF2 over the raw bytes of the hashed password (the JDK's factory would take chars). */
    private static byte[] pbkdf2HmacSha1(byte[] password, byte[] salt, int iterations, int size) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(password, "HmacSHA1"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int block = 1; out.size() < size; block++) {
            mac.update(salt);
            byte[] u = mac.doFinal(new byte[] {0, 0, 0, (byte) block});
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) t[j] ^= u[j];
            }
            out.write(t);
        }
        return Arrays.copyOf(out.toByteArray(), size);
    }

    private static void stored(ZipOutputStream zip, String name, byte[] data) throws Exception {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    private static void assertRefused(byte[] bytes, String name, String password) {
        try {
            CRYPTO.prepare(bytes, name, password);
            throw new AssertionError("opened with a wrong password");
        } catch (Exception refused) {
            assertTrue(refused.toString(), refused instanceof OfficeCryptoException.WrongPassword);
        }
    }
}
