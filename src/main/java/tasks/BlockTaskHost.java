package tasks;

import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.PageMatcher;

/**
 * A native text command that the page editor's queue runs on its worker. Kind 12 joins the right
 * text block onto the left one; joined, caret and text are holders the command fills for the
 * history entry that shares them: whether the join applied, the caret at the seam (the left
 * block's old length) and the joined block's text.
 */
public final class BlockTaskHost implements PageMatcher {
    public final int kind;
    public final TextBlock left;
    public final TextBlock right;
    public final boolean[] joined;
    public final int[] caret;
    public final String[] text;

    public BlockTaskHost(int kind, TextBlock left, TextBlock right, boolean[] joined, int[] caret, String[] text) {
        this.kind = kind;
        this.left = left;
        this.right = right;
        this.joined = joined;
        this.caret = caret;
        this.text = text;
    }

    @Override
    public boolean matches(PageBlocks document) {
        PdfEditorEngine engine = (PdfEditorEngine) document;
        String leftText = engine.getBlockText(left.pageIndex, left.blockIndex);
        final int leftIndex = left.blockIndex;
        final int rightIndex = right.blockIndex;
        boolean ok = engine.applyTextBlockEdit(left, "joinBlocks", page -> page.joinBlocks(leftIndex, rightIndex));
        joined[0] = ok;
        if (ok) {
            caret[0] = leftText == null ? 0 : leftText.length();
            String result = engine.getBlockText(left.pageIndex, left.blockIndex);
            text[0] = result == null ? "" : result;
        }
        return ok;
    }
}
