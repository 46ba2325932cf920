/*
 * Kotlin one-argument function that returns Boolean true only when its argument is a
 * PdfTranslationException, and false for anything else, including null.
 */
package app.pdf.editor;

import kotlin.jvm.functions.Function1;

public final class AnnotationFilter implements Function1 {
    public static final AnnotationFilter INSTANCE = new AnnotationFilter();

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj instanceof PdfTranslationException);
    }
}
