/*
 * Declares native calls that read a PDF's signature data through a long handle built from the PDF
 * bytes and a password, and loads the pdfium and ezpdf libraries when the class initialises; close
 * releases nothing itself.
 */
package com.briteto.pdf.sign;

/**
 * Native bindings for inspecting the signatures of a PDF document.
 */
public final class PdfSignatures implements AutoCloseable {

    @Override public void close() { }

    private static native long nativeOpen(byte[] bytes, String password); private static native void nativeClose(long handle);
    private static native int nativeCount(long handle);
    private static native long nativeFileLength(long handle);
    private static native int[] nativeNumbers(long h, int n); private static native String[] nativeStrings(long h, int s);
    private static native int[] nativeByteRange(long h, int i); private static native boolean nativeHasUnsaved(long h);

static { System.loadLibrary("pdfium"); System.loadLibrary("ezpdf"); } }
