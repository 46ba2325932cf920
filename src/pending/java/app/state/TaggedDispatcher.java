package app.state;

import annotation.Quad2;
import app.forms3.FormField;
import app.pdf.editor.PdfPageView;
import app.task2.TaskKey;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

/**
 * One class for several small roles, told apart by kind: a holder of text quads (kind -1, target
 * is the Quad2 array) and callbacks bound to a target.
 */
public final class TaggedDispatcher {

    public final Object target;
    public final int kind;

    public TaggedDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public TaggedDispatcher(Quad2[] quads) {
        this(quads, -1);
    }

    public static TaggedDispatcher createEmpty() {
        return new TaggedDispatcher(Quad2.EMPTY);
    }

    public static Quad2[] copyArray(Quad2[] quads) {
        return quads == null ? Quad2.EMPTY : quads.clone();
    }

    /** Code points of the text, so that a surrogate pair stays one unit. */
    public static int[] toCodePointArray(String text) {
        return text.codePoints().toArray();
    }

    public void onPageSelected(int position) {
        switch (kind) {
            case 11: {
                // A click toggles the item while the selection mode is on.
                ImageToPDFActivity activity = (ImageToPDFActivity) target;
                if (activity.getActionMode() != null) {
                    ImageToPDFActivity.toggleItemSelection(activity, position);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Kind 9: completes a form request of the page view with the field the task produced. */
    public void dispatch(TaskKey request, boolean changed, FormField field) {
        switch (kind) {
            case 9:
                ((PdfPageView) target).formController.completeRequest(request, true, changed, field);
                break;
            default:
                break;
        }
    }
}
