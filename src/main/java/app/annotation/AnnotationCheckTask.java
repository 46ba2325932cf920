/*
 * Runs one form-widget change against the FormWidgetManager held as the host's primary object and
 * reports whether it succeeded. Kind 0 sets the widget's text to the name. Other kinds look for
 * the name among the widget's choice options and deselect that option in the PDF.
 */
package app.annotation;

import app.dispatch.EzTaskHost;

public final class AnnotationCheckTask implements BooleanTask {
    public final int kind;
    public final EzTaskHost holder;
    public final int pageIndex;
    public final int annotationIndex;
    public final String annotationName;

    public AnnotationCheckTask(EzTaskHost formWidgetManager, int pageIndex, int annotationIndex, String name, int kind) {
        this.kind = kind;
        this.holder = formWidgetManager;
        this.pageIndex = pageIndex;
        this.annotationIndex = annotationIndex;
        this.annotationName = name;
    }

    @Override
    public boolean run() {
        switch (kind) {
            case 0: {
                var objectId = (FormWidgetManager) holder.primary;
                return objectId.setWidgetText(pageIndex, annotationIndex, annotationName);
            }
            default: {
                var em = (FormWidgetManager) holder.primary;
                synchronized (em.lock) {
                    var w = em.findWidget(pageIndex, annotationIndex);
                    if (w != null) {
                        // Position of the name in the options, or -1 when absent; options [A, B]
                        // with name B gives 1.
                        var idx = w.pageAnnotations.options.indexOf(annotationName);
                        if (idx >= 0) {
                            // Only writable widgets of type 4 or 5 with the option in range are deselected.
                            var pw = w.pageAnnotations;
                            var acro = !pw.readOnly && (pw.type == 4 || pw.type == 5)
                                    && idx >= 0 && idx < pw.options.size()
                                    && em.pdf.deselectFormChoice(pageIndex, pw.index, idx);
                            if (acro) return true;
                        }
                    }
                }
            }
            // Reached when no widget matches, the name is not an option, or the deselect is
            // refused.
            return false;
        }
    }
}
