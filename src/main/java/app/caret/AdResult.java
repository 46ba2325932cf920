package app.caret;

import android.graphics.Canvas;
import android.graphics.RectF;

import pdf.editor.ui.EditState;
import pdf.editor.ui.TextBoundsController;
import pdf.editor.ui.TextPaints;

/**
 * Draws the text editor's selection highlight and caret over the laid-out text of the edited
 * block (kind 24 of the editor's renderers).
 */
public final class AdResult {
    public final int kind;
    public final EditState state;
    public final TextPaints paints;
    public final TextBoundsController layout;
    public final boolean flag;

    public AdResult(int kind, EditState state, TextPaints paints, TextBoundsController layout, boolean flag) {
        this.kind = kind;
        this.state = state;
        this.paints = paints;
        this.layout = layout;
        this.flag = flag;
    }

    /** Tints each line rect of the selected range, given in page space, in view space. */
    public final void drawCaret(Canvas canvas) {
        RectF[] rects = state.lineRects;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] != null && !rects[i].isEmpty()) {
                canvas.drawRect(layout.toViewRect(rects[i]), paints.selectionTintPaint);
            }
        }
    }

    /** The caret's rect in the text laid out in rect: the character rect at the caret, made thin. */
    public final RectF caretRectFor(RectF rect) {
        layout.layoutText(rect);
        RectF charRect = layout.getCharRect(Math.max(0, Math.min(state.textState.caret, state.textBuffer.length())));
        if (charRect == null) {
            return new RectF();
        }
        float width = Math.max(1.0f, 1.5f * paints.density());
        return new RectF(charRect.left, charRect.top, charRect.left + width, charRect.bottom);
    }

    /** Draws the caret while its blink phase shows it. */
    public final void drawCaretAt(Canvas canvas, RectF caretRect) {
        if (caretRect == null || caretRect.isEmpty() || !state.caretVisible) {
            return;
        }
        canvas.drawRect(caretRect, paints.accentFillPaint);
    }
}
