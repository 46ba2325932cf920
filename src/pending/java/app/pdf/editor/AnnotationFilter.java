package app.pdf.editor;

import h00.l_2;

/**
 * A predicate that is true only for PdfTranslationException.
 */
public final class AnnotationFilter implements l_2 {
    public static final AnnotationFilter INSTANCE = new AnnotationFilter();

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj instanceof PdfTranslationException);
    }
}
