/*
 * Signs a PDF in one pass by driving a native signing session. nativePrepare reserves space for a
 * signature of a chosen size and returns a handle. The caller's SigningIdentity turns the
 * session's content into a CMS blob, nativeEmbed writes that blob into the reserved gap, and
 * nativeResult returns the new PDF bytes. Once preparation succeeds, a PdfSigner instance owns the
 * handle, so try-with-resources frees the native session on both success and failure.
 */
package com.briteto.pdf.sign;

import signing.SigningException;
import signing.SignOptions;
import signing.SigningIdentity;

public final class PdfSigner implements AutoCloseable {
    /** Apply one complete incremental signing operation. */
    public static byte[] sign(byte[] sourcePdf, SignOptions tpl, SigningIdentity helper)
            throws SigningException {
        // Only the exact value 16 * 1024 is raised to the identity's default: with defaultSigBytes
        // 32768 the reservation becomes 32768, and with 8192 it stays 16384. Any other template
        // value is used unchanged.
        int maxSigBytes = tpl.maxSigBytes == 16 * 1024
                ? Math.max(tpl.maxSigBytes, helper.defaultSigBytes) : tpl.maxSigBytes;
        if (sourcePdf.length == 0) throw new SigningException("no PDF bytes to sign");
        if (maxSigBytes <= 0) throw new SigningException("maxSigBytes must be > 0");
        // The field-name argument is always passed as an empty string.
        long h = nativePrepare(sourcePdf, tpl.pageIndex, tpl.left, tpl.top, tpl.right, tpl.bottom,
                tpl.reason, tpl.location, tpl.contactInfo, tpl.signerName, "",
                tpl.signingTime, maxSigBytes);
        if (h == 0L) throw new SigningException("could not allocate a signing session");
        // No PdfSigner owns the handle yet, so it is released here before throwing. The native
        // error text is preferred over the generic message.
        if (!nativeOk(h)) {
            String e = nativeError(h); nativeRelease(h);
            throw new SigningException(e == null || e.isEmpty()
                    ? "the document cannot take an appended signature revision" : e);
        }
        try (PdfSigner s = new PdfSigner()) {
            s.handle = h;
            byte[] signed = signPrepared(s, helper);
            return signed;
        }
    }

    private static byte[] signPrepared(PdfSigner s, SigningIdentity helper)
            throws SigningException {
        // Runs content, CMS, embed and result in that order. Any null or empty step stops with a
        // SigningException, and the caller's try-with-resources frees the handle.
        byte[] content = nativeContentToSign(s.getHandle());
        if (content == null || content.length == 0) throw new SigningException("the signing session has no content to sign");
        byte[] cms = helper.produceCms(content);
        if (cms == null || cms.length == 0) throw new SigningException("the signer produced no CMS blob");
        if (cms.length == 0) throw new SigningException("the CMS blob is empty");
        if (!nativeEmbed(s.getHandle(), cms)) {
            String e = nativeError(s.handle);
            throw new SigningException(e == null || e.isEmpty()
                    ? "the CMS blob did not fit the reserved gap" : e);
        }
        byte[] out = nativeResult(s.getHandle());
        if (out == null || out.length == 0) throw new SigningException("the signing session produced no bytes");
        return out;
    }

    public long getHandle() {
        if (handle == 0) throw new IllegalStateException("this PdfSigner session is closed");
        return handle;
    }

    @Override
    public void close() {
        // Zeroing the handle makes close idempotent and makes later getHandle calls throw instead
        // of reaching a released session.
        if (handle != 0) {
            PdfSigner.nativeRelease(handle);
            handle = 0;
        }
    }

    private static native long nativePrepare(byte[] pdf, int pageIndex, float left,
            float top, float right, float bottom, String reason, String location,
            String contactInfo, String name, String field, String signingTime, int maxBytes);
    private static native boolean nativeOk(long h); private static native String nativeError(long h);
    private static native byte[] nativeContentToSign(long h); private static native int nativeReservedBytes(long h);
    private static native long[] nativeByteRange(long h); private static native boolean
                nativeEmbed(long h, byte[] cms); private static native byte[]
                nativeResult(long h); private static native boolean nativeHasUnsaved(long h); private static native void nativeRelease(long h);
    public long handle;

    static {
        System.loadLibrary("pdfium");
        System.loadLibrary("ezpdf");
    }
}
