package com.briteto.pdf.sign;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.util.DateConverter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native signing session (libezpdf) behind PdfSigner's JNI methods: it hands on
 * to PDFBox's external signing. Prepare appends a signature revision with the reserved gap, the
 * content to sign is the byte range around it, and the CMS blob is embedded into the gap.
 * Registered in robolectric.properties.
 */
@Implements(value = PdfSigner.class, isInAndroidSdk = false)
public class ShadowPdfSigner {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Session> SESSIONS = new HashMap<>();

    /** One signing revision in progress. */
    static final class Session {
        PDDocument doc;
        SignatureOptions options;
        ExternalSigningSupport signing;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] content;
        int reserved;
        String error;
    }

    private static Session session(long h) {
        synchronized (SESSIONS) {
            return SESSIONS.get(h);
        }
    }

    @Implementation
    protected static long nativePrepare(byte[] pdf, int pageIndex, float left, float top, float right, float bottom,
            String reason, String location, String contactInfo, String name, String field, String signingTime, int maxBytes) {
        Session s = new Session();
        s.reserved = maxBytes;
        try {
            s.doc = PDDocument.load(pdf);
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
            signature.setName(name);
            signature.setReason(reason);
            signature.setLocation(location);
            signature.setContactInfo(contactInfo);
            if (signingTime != null) signature.setSignDate(DateConverter.toCalendar(signingTime));
            s.options = new SignatureOptions();
            s.options.setPreferredSignatureSize(maxBytes);
            s.options.setPage(pageIndex);
            // An unsigned signature field on the page, around the rectangle's middle, takes the signature.
            PDSignatureField target = null;
            for (PDSignatureField f : s.doc.getSignatureFields()) {
                PDRectangle r = f.getWidgets().get(0).getRectangle();
                float top0 = pageIndex >= 0 && pageIndex < s.doc.getNumberOfPages() ? s.doc.getPage(pageIndex).getCropBox().getUpperRightY() : 0;
                if (target == null && f.getSignature() == null && r != null && s.doc.getPages().indexOf(f.getWidgets().get(0).getPage()) == pageIndex
                        && r.contains((left + right) / 2, top0 - (top + bottom) / 2)) target = f;
            }
            if (target != null) target.getCOSObject().setItem(org.apache.pdfbox.cos.COSName.V, signature);
            s.doc.addSignature(signature, s.options);
            List<PDSignatureField> fields = s.doc.getSignatureFields();
            if (!fields.isEmpty() && pageIndex >= 0 && pageIndex < s.doc.getNumberOfPages()) {
                PDRectangle box = s.doc.getPage(pageIndex).getCropBox();
                (target != null ? target : fields.get(fields.size() - 1)).getWidgets().get(0).setRectangle(new PDRectangle(box.getLowerLeftX() + left,
                        box.getUpperRightY() - bottom, right - left, bottom - top));
            }
            s.signing = s.doc.saveIncrementalForExternalSigning(s.out);
            s.content = IOUtils.toByteArray(s.signing.getContent());
        } catch (IOException | RuntimeException e) {
            s.error = "the document cannot take an appended signature revision: " + e.getMessage();
        }
        long h = NEXT.getAndIncrement();
        synchronized (SESSIONS) {
            SESSIONS.put(h, s);
        }
        return h;
    }

    @Implementation
    protected static boolean nativeOk(long h) {
        Session s = session(h);
        return s != null && s.error == null;
    }

    @Implementation
    protected static String nativeError(long h) {
        Session s = session(h);
        return s == null ? null : s.error;
    }

    @Implementation
    protected static byte[] nativeContentToSign(long h) {
        Session s = session(h);
        return s == null ? null : s.content;
    }

    @Implementation
    protected static boolean nativeEmbed(long h, byte[] cms) {
        Session s = session(h);
        if (s == null || s.signing == null) return false;
        if (cms.length > s.reserved) {
            s.error = "the CMS blob did not fit the reserved gap";
            return false;
        }
        try {
            s.signing.setSignature(cms);
            return true;
        } catch (IOException e) {
            s.error = e.getMessage();
            return false;
        }
    }

    @Implementation
    protected static byte[] nativeResult(long h) {
        Session s = session(h);
        return s == null ? null : s.out.toByteArray();
    }

    @Implementation
    protected static void nativeRelease(long h) {
        Session s;
        synchronized (SESSIONS) {
            s = SESSIONS.remove(h);
        }
        if (s == null) return;
        try {
            if (s.doc != null) s.doc.close();
            if (s.options != null) s.options.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
    }
}
