/*
 * Builds and returns an object chosen by an integer kind fixed at construction. Most kinds
 * construct a new instance on each call: Commons Compress zip extra fields, byte and char buffers,
 * collections, a charset encoder, or IOException values that are returned rather than thrown.
 * Because the class implements the raw Supplier type, callers must cast the result to the type
 * that their kind produces.
 */
package com.evtavo.office.common.draw;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.apache.commons.compress.archivers.zip.AsiExtraField;
import org.apache.commons.compress.archivers.zip.JarMarker;
import org.apache.commons.compress.archivers.zip.ResourceAlignmentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodeCommentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodePathExtraField;
import org.apache.commons.compress.archivers.zip.X000A_NTFS;
import org.apache.commons.compress.archivers.zip.X0014_X509Certificates;
import org.apache.commons.compress.archivers.zip.X0015_CertificateIdForFile;
import org.apache.commons.compress.archivers.zip.X0016_CertificateIdForCentralDirectory;
import org.apache.commons.compress.archivers.zip.X0017_StrongEncryptionHeader;
import org.apache.commons.compress.archivers.zip.X0019_EncryptionRecipientCertificateList;
import org.apache.commons.compress.archivers.zip.X5455_ExtendedTimestamp;
import org.apache.commons.compress.archivers.zip.X7875_NewUnix;
import org.apache.commons.compress.archivers.zip.Zip64ExtendedInformationExtraField;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.lang3.function.Suppliers;

public final class FactorySupplier implements Supplier {

    /**
     * Selects the branch in get. Valid kinds are 0 to 28, and any other value, including a
     * negative one, falls to the StringBuilder default.
     */
    public final int kind;

    public FactorySupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // This delegates to defaultPageCount, which always returns 0.
                return DocumentPdfConverter.defaultPageCount();
            case 1:
                return IOUtils.byteArray();
            case 2:
                return new AsiExtraField();
            case 3:
                return new Zip64ExtendedInformationExtraField();
            case 4:
                return new X000A_NTFS();
            case 5:
                return new X0014_X509Certificates();
            case 6:
                return new X0015_CertificateIdForFile();
            case 7:
                return new X0016_CertificateIdForCentralDirectory();
            case 8:
                return new X0017_StrongEncryptionHeader();
            case 9:
                return new X0019_EncryptionRecipientCertificateList();
            case 10:
                return new ResourceAlignmentExtraField();
            case 11:
                return new X5455_ExtendedTimestamp();
            case 12:
                return new X7875_NewUnix();
            case 13:
                return new JarMarker();
            case 14:
                return new UnicodePathExtraField();
            case 15:
                return new UnicodeCommentExtraField();
            case 16:
                return new ArrayList();
            case 17:
                // This returns the same kind of new byte array as case 1.
                return IOUtils.byteArray();
            case 18:
                return new char[IOUtils.DEFAULT_BUFFER_SIZE];
            case 19:
                // A new encoder is created on each call, because charset encoders hold per-use
                // state.
                return java.nio.charset.Charset.defaultCharset().newEncoder();
            case 20:
                // Cases 20, 21, 23 and 24 only construct the exception. Nothing is thrown here.
                return new java.io.IOException("Broken input stream");
            case 21:
                return new java.io.IOException("Broken reader");
            case 22:
                return new byte[1];
            case 23:
                return new java.io.IOException("Broken output stream");
            case 24:
                return new java.io.IOException("Broken writer");
            case 25:
                // This returns the temporary directory as a Path, not a fresh object.
                return PathUtils.getTempDirectory();
            case 26:
                return new HashSet();
            case 27:
                return new WeakHashMap();
            case 28:
                // This always yields null.
                return Suppliers.nul().get();
            default:
                return new StringBuilder();
        }
    }

}
