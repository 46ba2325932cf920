/*
 * Singleton lookup from a native error code string to a string resource id. The map is built once
 * when the class loads and holds seven codes.
 */
package com.sysafen.ezteditor.feature.convert;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Maps native converter error codes to user-facing string resources. */
public final class NativeConvertError {
    public static final NativeConvertError INSTANCE = new NativeConvertError();

    private NativeConvertError() {}

    /** String resource id for a native error code, or null if it has no message. */
    public final Integer messageRes(String code) {
        // A null code returns null before the map is touched.
        if (code == null) return null;
        // Matching is exact and case-sensitive. "pdf_no_pages" yields
        // R.string.convert_error_pdf_no_pages, while "PDF_NO_PAGES" or any unlisted code yields
        // null.
        return messages.get(code);
    }

    private static final Map<String, Integer> messages;

    static {
        // The array size must equal the number of pairs filled in below. All keys are distinct, so
        // each code maps to exactly one resource.
        Pair[] pairs = new Pair[7];
        pairs[0] = new Pair("pdf_no_pages", R.string.convert_error_pdf_no_pages);
        pairs[1] = new Pair("pdf_too_many_pages", R.string.convert_error_pdf_too_many_pages);
        pairs[2] = new Pair("pdf_bad_page_size", R.string.convert_error_pdf_bad_page_size);
        pairs[3] = new Pair("pdf_too_complex", R.string.convert_error_pdf_too_complex);
        pairs[4] = new Pair("pdf_too_much_text", R.string.convert_error_pdf_too_much_text);
        pairs[5] = new Pair("pdf_images_too_large", R.string.convert_error_pdf_images_too_large);
        pairs[6] = new Pair("pptx_write_failed", R.string.convert_error_pptx_write_failed);
        messages = MapsKt.mapOf(pairs);
    }
}
